/*
 * Lists the lines of one shopping history entry in a RecyclerView so they can be checked, edited,
 * reordered and opened for editing. reloadRows reads the lines for history.id from the database
 * and sets itemCount, which getItemCount returns, so the two must stay in step. Each bind wires
 * the checkbox, the name, price and quantity fields and the overflow button to listeners for that
 * row, then bindRowDetails computes the discounted and taxed total. pendingFocusRow and
 * pendingFocusField make the next bind of a given position take focus, after which they reset to
 * -1. Drag moves go through onItemMove, which reorders the fragment's row list and saves the new
 * order.
 */
package app.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;
import com.bellatia.calc.tip.db.ShoppingHistoryTable.ShoppingHistoryRow;
import com.bellatia.calc.tip.ui.activity.ShoppingItemEditActivity;

import java.util.ArrayList;

import base.BaseFragment;
import app.core.ShowKeyboardRunnable;
import data.DatabaseManager;
import app.drag.ItemMoveCallback;
import fragment.ShoppingDetailFragment;
import androidx.core.content.ContextCompat;
import settings.AppSettings;

public final class ShoppingDetailAdapter extends ItemListAdapter implements ItemMoveCallback {

    public Context context;
    public Activity activity;
    public BaseFragment host;
    public ShoppingHistoryRow history;
    public ArrayList<ShoppingDetailRow> rows;
    public int itemCount;
    public int pendingFocusRow;   // 마지막 아이템 추가 이후 focus 세팅용
    /**
     * Position whose field takes focus on its next bind, or -1. The field is chosen by
     * focusFieldType: 1 is name, 2 is quantity and 3 is price.
     */
    public int pendingFocusField;
    /**
     * Also sent to the edit screen as shopping_detail_control_type.
     */
    public int focusFieldType;

    /**
     * onItemMove reorders this fragment's rows list, not the adapter's own rows field.
     */
    public ShoppingDetailFragment table;

    @Override
    public int getItemViewType(final int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ShoppingDetailRow row = rows.get(position);

        ShoppingDetailViewHolder itemHolder = (ShoppingDetailViewHolder) holder;

        // The checkbox uses the (position, row) constructor; the overflow button below uses the
        // (row, position) one.
        final ShoppingItemClickListener checkListener = new ShoppingItemClickListener(this, position, row);
        itemHolder.checkBox.setOnClickListener(checkListener);

        // With the custom keypad off and a price that is not negative, the fields are not editable
        // in place. Tapping one opens the edit screen with a field index: 0 name, 1 price, 2
        // quantity. Otherwise the fields are made editable again, as a recycled holder may come
        // from the first branch, and report focus changes. The same condition is repeated for all
        // three fields, so keep the copies in step.
        if (AppSettings.isCustomKeypadEnabled(context) == false &&
                row.price.startsWith("-") == false) {
            itemHolder.nameEditText.setOnClickListener(new ShoppingRowClickListener(this, row, 0));
            itemHolder.nameEditText.setRawInputType(InputType.TYPE_NULL);
            itemHolder.nameEditText.setTextIsSelectable(false);
            itemHolder.nameEditText.setCursorVisible(false);
            itemHolder.nameEditText.setFocusable(false);
        } else {
            itemHolder.nameEditText.setOnClickListener(null);
            itemHolder.nameEditText.setRawInputType(InputType.TYPE_CLASS_TEXT);
            itemHolder.nameEditText.setCursorVisible(true);
            itemHolder.nameEditText.setFocusableInTouchMode(true);
            itemHolder.nameEditText.setOnFocusChangeListener(new EditFocusListener(this, position, 0));
        }
        if (AppSettings.isCustomKeypadEnabled(context) == false &&
                row.price.startsWith("-") == false) {
            itemHolder.priceEditText.setOnClickListener(new ShoppingRowClickListener(this, row, 1));
            itemHolder.priceEditText.setRawInputType(InputType.TYPE_NULL);
            itemHolder.priceEditText.setTextIsSelectable(false);
            itemHolder.priceEditText.setCursorVisible(false);
            itemHolder.priceEditText.setFocusable(false);
        } else {
            itemHolder.priceEditText.setOnClickListener(null);
            itemHolder.priceEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            itemHolder.priceEditText.setCursorVisible(true);
            itemHolder.priceEditText.setFocusableInTouchMode(true);
            itemHolder.priceEditText.setOnFocusChangeListener(new EditFocusListener(this, position, 1));
            // Mode 0 of EditTextTouchListener posts a cursor move on finger-up for price; the
            // quantity field uses mode 1.
            itemHolder.priceEditText.setOnTouchListener(new EditTextTouchListener(0, null, null));
        }
        if (AppSettings.isCustomKeypadEnabled(context) == false &&
                row.price.startsWith("-") == false) {
            itemHolder.qtyEditText.setOnClickListener(new ShoppingRowClickListener(this, row, 2));
            itemHolder.qtyEditText.setRawInputType(InputType.TYPE_NULL);
            itemHolder.qtyEditText.setTextIsSelectable(false);
            itemHolder.qtyEditText.setCursorVisible(false);
            itemHolder.qtyEditText.setFocusable(false);
        } else {
            itemHolder.qtyEditText.setOnClickListener(null);
            itemHolder.qtyEditText.setRawInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            itemHolder.qtyEditText.setCursorVisible(true);
            itemHolder.qtyEditText.setFocusableInTouchMode(true);
            itemHolder.qtyEditText.setOnFocusChangeListener(new EditFocusListener(this, position, 2));
            itemHolder.qtyEditText.setOnEditorActionListener(new FieldEditorActionListener(this, position));
            itemHolder.qtyEditText.setOnTouchListener(new EditTextTouchListener(1, null, null));
        }

        ShoppingItemClickListener overflowListener = new ShoppingItemClickListener(this, row, position);
        itemHolder.overflowButton.setOnClickListener(overflowListener);

        // Values are written on every bind because the holder may have shown another row before.
        itemHolder.checkBox.setChecked(row.checked);
        itemHolder.nameEditText.setText(row.name);
        itemHolder.priceEditText.setText(row.price);
        itemHolder.qtyEditText.setText(row.quantity);

        bindRowDetails(itemHolder, row);

        // 포커스 설정 필요한 경우
        if (pendingFocusRow != -1 && position == pendingFocusRow) { // 마지막 아이템 추가 후 포커스 설정
            // The keyboard is shown from a posted runnable so it runs after the focus request.
            // Resetting to -1 stops later binds of this position from taking focus again.
            itemHolder.nameEditText.requestFocus();
            itemHolder.nameEditText.post(new ShowKeyboardRunnable(16, this, itemHolder));
            pendingFocusRow = -1;
        }
        // This field numbering (1 name, 2 quantity, 3 price) differs from the 0 name, 1 price, 2
        // quantity index given to the click and focus listeners above.
        if (pendingFocusField != -1 && position == pendingFocusField) {
            if (focusFieldType == 1) {
                itemHolder.nameEditText.requestFocus();
            } else if (focusFieldType == 2) {
                itemHolder.qtyEditText.requestFocus();
            } else if (focusFieldType == 3) {
                itemHolder.priceEditText.requestFocus();
            }
            pendingFocusField = -1;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final RecyclerView parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_shopping_list_item, parent, false);
        return new ShoppingDetailViewHolder(this, view);
    }

    @Override
    public boolean hasFooter() {
        return false;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(@NonNull final RecyclerView parent) {
        return null;
    }

    @Override
    public void onAttachedToRecyclerView() {
    }

    @Override
    public void onDetachedFromRecyclerView() {
    }

    @Override
    public void onViewRecycled(@NonNull final RecyclerView.ViewHolder holder) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (table != null) {
            ShoppingDetailFragment fragment = table;
            // Example: rows a, b, c, d, e moved from 2 to 3. c is removed, giving a, b, d, e, and
            // reinserted at 3, giving a, b, d, c, e. c gets sortOrder 3, and d, now at 2, gets 2.
            // Only these two rows are renumbered and saved, so the stored order stays consistent
            // only when each call moves one step.
            ShoppingDetailRow row = (ShoppingDetailRow) fragment.rows.get(fromPosition);
            fragment.rows.remove(fromPosition);
            int newPosition;
            // Clamps to the end, because the removal above has shortened the list by one.
            if (fragment.rows.size() < toPosition) {
                newPosition = fragment.rows.size();
            } else {
                newPosition = toPosition;
            }
            fragment.rows.add(newPosition, row);
            row.sortOrder = newPosition;
            ShoppingDetailRow shiftedRow = (ShoppingDetailRow) fragment.rows.get(fromPosition);
            shiftedRow.sortOrder = fromPosition;
            DatabaseManager db = DatabaseManager.getInstance(fragment.context);
            db.updateShoppingDetail(fragment.context, row);
            db.updateShoppingDetail(fragment.context, shiftedRow);
        }
        // This runs whether or not table is set, and the move is always reported as handled.
        notifyItemMoved(fromPosition, toPosition); // 드래그 해서 순서 바뀐 것을 적용
        return true;
    }

    @Override
    public void onDragFinished() {
    }

    /**
     * Builds the row's total from its strings, with price and both percents defaulting to 0. The
     * discount comes off price times quantity, and tax applies to what is left. Example: price 10
     * and quantity 3 give 30; a 10% discount takes 3, leaving 27; 8% tax adds 2.16, for 29.16.
     * Each label is shown or hidden on every bind because holders are reused.
     */
    public void bindRowDetails(ShoppingDetailViewHolder holder, ShoppingDetailRow row) {
        int numfmt = AppSettings.getDecimalPlaces();
        // True only with two decimal places; it is passed to every formatAmount call here.
        boolean needRefine = (numfmt == 2);

        double price = AppSettings.parseDouble(row.price, 0);
        double quantity = AppSettings.parseDouble(row.quantity, 1); // 수량 없을 때는 1

        // 원본 금액 (가격 × 수량)
        double unitTotal = price * quantity;

        // 할인, 세금 계산
        double discountAmount = unitTotal * AppSettings.parseDouble(row.discountPercent, 0) / 100;
        double priceAfterDiscount = unitTotal - discountAmount;
        double taxAmount = priceAfterDiscount * AppSettings.parseDouble(row.taxPercent, 0) / 100;
        double finalPrice = priceAfterDiscount + taxAmount;

        // 할인 및 세금 영역 표시/숨김
        if (discountAmount == 0 && taxAmount == 0) {
            holder.originalPriceDescTextView.setVisibility(View.GONE);
            holder.originalPriceTextView.setVisibility(View.GONE);
        } else {
            holder.originalPriceDescTextView.setVisibility(View.VISIBLE);
            holder.originalPriceTextView.setVisibility(View.VISIBLE);
            holder.originalPriceTextView.setText(AppSettings.formatAmount(unitTotal, numfmt, needRefine));
        }

        if (discountAmount == 0) {
            holder.discountMinusDescTextView.setVisibility(View.GONE);
            holder.discountMinusTextView.setVisibility(View.GONE);
        } else {
            holder.discountMinusDescTextView.setVisibility(View.VISIBLE);
            holder.discountMinusTextView.setVisibility(View.VISIBLE);
            String desc = activity.getString(R.string.discount_minus_n_amount, row.discountPercent);
            holder.discountMinusDescTextView.setText(desc);
            holder.discountMinusTextView.setText("– " + AppSettings.formatAmount(discountAmount, numfmt, needRefine));
        }

        if (taxAmount == 0) {
            holder.taxAmountDescTextView.setVisibility(View.GONE);
            holder.taxAmountTextView.setVisibility(View.GONE);
        } else {
            holder.taxAmountDescTextView.setVisibility(View.VISIBLE);
            holder.taxAmountTextView.setVisibility(View.VISIBLE);
            // With taxPercent "8", the label reads "8% " followed by the tax string.
            String desc = String.format("%s%% %s", row.taxPercent,
                    activity.getString(R.string.tax));
            holder.taxAmountDescTextView.setText(desc);
            holder.taxAmountTextView.setText("+ " + AppSettings.formatAmount(taxAmount, numfmt, needRefine));
        }

        holder.discountFinalTextView.setText(AppSettings.formatAmount(finalPrice, numfmt, needRefine));

        // A negative final price is drawn in calc_keypad_red.
        int bgC = finalPrice >= 0 ? R.color.shopping_final_positive : R.color.calc_keypad_red;
        holder.discountFinalTextView.setTextColor(ContextCompat.getColor(activity, bgC));
    }

    /**
     * Call this only after the new row is already in rows and counted in itemCount, since the new
     * position is taken as itemCount - 1. Example: itemCount 5 makes position 4 the inserted row,
     * and its next bind focuses the name field and shows the keyboard.
     */
    public void addRowAndFocus() {
        pendingFocusRow = itemCount - 1; // 새로 추가된 마지막 row에 focus
        notifyItemRangeInserted(pendingFocusRow, 1);
    }

    /**
     * The whole row goes into the intent as an extra, and the screen is started through host with
     * request code 1012.
     */
    public void openEditActivity(ShoppingDetailRow row) {
        Intent intent = new Intent(activity, ShoppingItemEditActivity.class);
        intent.putExtra("shopping_detail_row", row);
        intent.putExtra("shopping_detail_control_type", focusFieldType);
        host.startActivityForResult(intent, 1012);
    }

    /**
     * Replaces rows with a fresh list from the database; passing false leaves the redraw to the
     * caller.
     */
    public void reloadRows(boolean updateView) {
        rows = DatabaseManager.getInstance(context).getShoppingDetails(history.id);
        itemCount = rows.size();
        if (updateView) {
            notifyDataSetChanged();
        }
    }

}
