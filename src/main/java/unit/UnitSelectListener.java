package unit;

import com.bellatia.calc.tip.ui.view.UnitPageView;

/**
 * Hands a unit chosen in a unit list to the page that shows it (target).
 */
public class UnitSelectListener {
    public UnitPageView target;
}
