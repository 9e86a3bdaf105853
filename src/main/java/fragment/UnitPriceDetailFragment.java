package fragment;

import base.BaseFragment;

public class UnitPriceDetailFragment extends BaseFragment {
}
