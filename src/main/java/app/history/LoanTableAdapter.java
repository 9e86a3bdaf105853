/*
 * Feeds a ListView with a loan payment table. Position 0 is a header row and each later position
 * shows one entry of payments. rowCount sets the size, so it must not exceed payments.size().
 * getView reuses a row view through its tagged holder and restyles it each time as header or
 * payment, since one layout serves both.
 */
package app.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bellatia.calc.tip.R;

import java.util.ArrayList;

import tools.DialogUtils;
import settings.AppSettings;

public final class LoanTableAdapter extends BaseAdapter implements ListAdapter {

    public Context context;
    public ArrayList<CalcResult> payments;
    public int rowCount;
    public LayoutInflater inflater;

    @Override
    public int getCount() {
        // The header is added only when there are payments. Example: rowCount 12 gives 13
        // positions and position 5 shows payments.get(4); rowCount 0 gives an empty list with no
        // header.
        return rowCount == 0 ? 0 : 1 + rowCount;
    }

    @Override
    public Object getItem(final int position) {
        return 0;
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(final int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        LoanTableRowViewHolder holder = null;
        if (convertView != null) {
            // A reused view carries its holder as its tag; a view without a tag is handled like a
            // missing one, and a new row is inflated.
            holder = (LoanTableRowViewHolder) convertView.getTag();
        }

        if (convertView == null || holder == null) {
            convertView = inflater.inflate(R.layout.view_loan_table_row, null);

            holder = new LoanTableRowViewHolder();
            holder.rootLayout = (ViewGroup) convertView;
            holder.labelTextView = convertView.findViewById(R.id.no_textview);
            holder.valueTextView = convertView.findViewById(R.id.payment_textview);
            holder.subLabelTextView = convertView.findViewById(R.id.principal_textview);
            holder.subValueTextView = convertView.findViewById(R.id.interest_textview);
            holder.noteTextView = convertView.findViewById(R.id.balance_textview);

            convertView.setTag(holder);
        }

        if (holder == null) {
            return convertView;
        }

        // Dark text on the light header, light text on the dark payment stripes (views are reused for both).
        for (int i = 0; i < holder.rootLayout.getChildCount(); i++) {
            ((TextView) holder.rootLayout.getChildAt(i)).setTextColor(ContextCompat.getColor(context, position == 0 ? android.R.color.black : R.color.white));
        }
        // The color loop above casts every direct child of the row layout to TextView, so the row
        // layout must hold only TextViews at that level. The header background is the theme color
        // passed through DialogUtils.withAlpha with 0.4.
        if (position == 0) {
            int color = AppSettings.getThemeColor(context);
            int bgColor = DialogUtils.withAlpha(0.4f, color);
            holder.rootLayout.setBackgroundColor(bgColor);
            holder.labelTextView.setText(R.string.loan_no);
            holder.valueTextView.setText(R.string.loan_payment);
            holder.subLabelTextView.setText(R.string.loan_repay_principal);
            holder.subValueTextView.setText(R.string.loan_interest);
            holder.noteTextView.setText(R.string.loan_balance);
        } else {
            // Columns map as count to number, tipAmount to payment, totalAmount to principal,
            // perPersonAmount to interest and discountAmount to balance.
            CalcResult item = payments.get(position - 1);

            // Odd positions, starting with the first payment row, use list_item_bg_0 and even ones
            // use list_item_bg_1.
            int bgColorResId = ((position % 2) == 1 ? R.color.list_item_bg_0 : R.color.list_item_bg_1);
            holder.rootLayout.setBackgroundResource(bgColorResId);

            int numfmt = AppSettings.getNumberFormat();
            holder.labelTextView.setText(item.count + "");
            holder.valueTextView.setText(AppSettings.formatAmountLocalized(item.tipAmount, numfmt, true));
            holder.subLabelTextView.setText(AppSettings.formatAmountLocalized(item.totalAmount, numfmt, true));
            holder.subValueTextView.setText(AppSettings.formatAmountLocalized(item.perPersonAmount, numfmt, true));
            // Any balance below 1, negatives included, is shown as 0, and the item itself is
            // changed to 0.
            if (item.discountAmount < 1) {
                item.discountAmount = 0;
            }
            holder.noteTextView.setText(AppSettings.formatAmountLocalized(item.discountAmount, numfmt, true));
        }

        return convertView;
    }
}
