/*
 * Handles clicks in two modes set by the constructor used. The unit-list constructor sets kind 0
 * and opens the item menu for a WeightedValue with the given text. The InfoFragment constructor
 * sets kind 1 and shows a message dialog: its title is the target string and its body is the text
 * with web URLs made clickable.
 */
package app.history;

import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;

import fragment.InfoFragment;
import tools.DialogUtils;

public final class LinkifyClickListener implements View.OnClickListener {
    public final int kind;
    public final Object host;
    public final Object target;
    public final String text;

    public LinkifyClickListener(UnitListAdapter host, WeightedValue target, String text) {
        kind = 0;
        this.host = host;
        this.target = target;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                UnitListAdapter.showItemMenu((UnitListAdapter) this.host, (WeightedValue) this.target, this.text);
                return;
            }
            default: {
                SpannableString link = new SpannableString(this.text);
                Linkify.addLinks(link, Linkify.WEB_URLS);
                InfoFragment fragment = (InfoFragment) this.host;
                DialogUtils.showMessageDialog(fragment.getActivity(), (String) this.target, link, fragment.getString(android.R.string.ok), true);
                return;
            }
        }
    }

    /**
     * In this mode, text is the dialog body and target is the title.
     */
    public LinkifyClickListener(InfoFragment host, String text, String target) {
        kind = 1;
        this.host = host;
        this.text = text;
        this.target = target;
    }
}
