/*
 * Holds a single fixed int view-tree resource id as a static constant.
 */
package viewmodel.initializer;

public abstract class ViewTreeIds {
    public static final int view_tree_view_model_store_owner = 2131297363;
}
