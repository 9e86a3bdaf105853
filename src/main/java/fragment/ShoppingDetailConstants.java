package fragment;

import base.BaseFragment;

public class ShoppingDetailConstants extends BaseFragment {
}
