/*
 * Implements several dialog, item and choice callbacks in one class, where kind and the
 * constructor used decide how the untyped owner, context and data fields are read. Prompt hooks
 * call AppSettings.markPromptHandled or clear the ads request time, then notify any
 * DismissListener held in owner. onItemAction turns menu actions on history and unit rows into
 * calls on HistoryListAdapter or UnitListAdapter, opening an input dialog for memos. Sound hooks
 * play a touch sound or save the keypad sound choice. The second constructor reuses the fields for
 * reflection: data holds a method name, owner the parameter types and context the required return
 * type.
 */
package app.history;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.CalcHistoryTable;
import com.bellatia.calc.tip.db.HistoryTable;
import com.bellatia.calc.tip.db.TimeHistoryTable;
import com.bellatia.calc.tip.db.TipHistoryTable;
import com.bellatia.calc.tip.db.UnitPriceHistoryTable;
import com.bellatia.calc.tip.db.VatHistoryTable;
import com.bellatia.calc.tip.ui.view.UnitPageView;
import com.bellatia.calc.tip.utils.Application;
import com.bellatia.libjee.utils.PApplication;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import callback.ChoiceListener;
import callback.DialogListener;
import callback.ItemListener;
import common.ActionHolder;
import common.ClipboardUtils;
import dialog.DismissListener;
import fragment.HistoryItemListener;
import fragment.SettingsFragment;
import fragment.SoundPlayListener;
import prefs.PrefUtils;
import settings.AppSettings;
import tools.DialogUtils;
import unit.UnitSelectListener;

public final class DialogActionCallback implements DialogListener, ItemListener, ChoiceListener {
    public final int kind;
    /**
     * owner, context and data are untyped, and each method casts them to what its kind expects.
     * Pairing a kind with the wrong objects therefore fails with ClassCastException only when the
     * handler runs.
     */
    public final Object owner;
    public final Object context;
    public final Serializable data;

    /**
     * Values are stored without checks. runAction, dismissAdsPrompt, confirmShareDialog and
     * onDialogConfirmed tolerate a null owner, and dismissAdsPrompt also tolerates a null context.
     */
    public DialogActionCallback(Object owner, Object context, Serializable data, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.context = context;
        this.data = data;
    }

    @Override
    public void runAction() {
        // Kinds 0 to 4 ignore this hook. Only other kinds call markPromptHandled and then dismiss.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
                return;
            default: {
                AppSettings.markPromptHandled((Context) context);
                DismissListener listener = (DismissListener) owner;
                if (listener != null) {
                    listener.onDismiss();
                }
                return;
            }
        }
    }
    @Override
    public void dismissAdsPrompt() {
        Context context = (Context) this.context;
        if (context != null) {
            // The file name is the package name plus _preferences, which is the default
            // SharedPreferences file, and -1 is stored as the next request time.
            SharedPreferences prefs = context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("new_app_ads_next_req_time", -1);
            editor.apply();
        }
        // The dismiss notice is sent even when there was no context to write to.
        DismissListener listener = (DismissListener) owner;
        if (listener != null) {
            listener.onDismiss();
        }
    }
    @Override
    public void confirmShareDialog() {
        Context context = (Context) this.context;
        // data must be a String here. markPromptHandled runs before Application.launch, and the
        // listener is notified last.
        AppSettings.markPromptHandled(context);
        Application.launch(context, (String) data);
        DismissListener listener = (DismissListener) owner;
        if (listener != null) {
            listener.onDismiss();
        }
    }
    @Override
    public void onItemAction(int action) {
        // The kind picks the row type: 0 is tip history, 1 is the unit list, 2 is unit-price
        // history, 21 to 29 the other history rows, and any other kind is VAT history. Action
        // values not listed do nothing.
        switch (kind) {
            case 0: {
                HistoryListAdapter adapter = (HistoryListAdapter) owner;
                TipHistoryTable.TipHistoryRow row = (TipHistoryTable.TipHistoryRow) context;
                // Tip rows: action 0 edits the memo and 1 selects the row through the adapter's
                // listener. Action 2 copies and 3 shares the text in data, 4 calls
                // dispatchItemClick with the row id, and 5 calls dispatchRefresh.
                switch (action) {
                    case 0: {
                        Context ctx = adapter.activity;
                        // The dialog result is handled by an ActionHolder built with code 20, the
                        // adapter and the row. The unit-price and VAT branches use codes 21 and
                        // 22, and showMemoDialog uses code 23.
                        DialogUtils.showInputDialog(ctx, ctx.getString(R.string.menu_set_memo), row.memo, null, 50, adapter.activity.getString(android.R.string.ok), adapter.activity.getString(android.R.string.cancel), new ActionHolder(20, adapter, row));
                        break;
                    }
                    case 1: {
                        HistoryItemListener listener = adapter.listener;
                        // Selection is skipped when no listener is attached to the adapter.
                        if (listener != null) {
                            int id = row.id;
                            listener.onItemSelected(id);
                        }
                        break;
                    }
                    case 2: {
                        String text = (String) data;
                        adapter.copyText(text);
                        break;
                    }
                    case 3: {
                        String text = (String) data;
                        adapter.shareText(text);
                        break;
                    }
                    case 4: {
                        int id = row.id;
                        adapter.dispatchItemClick(id);
                        break;
                    }
                    case 5: {
                        adapter.dispatchRefresh();
                        break;
                    }
                }
                return;
            }
            case 1: {
                UnitListAdapter adapter = (UnitListAdapter) owner;
                WeightedValue item = (WeightedValue) context;
                // Unit rows: action 0 selects the unit in the page spinner, action 1 copies the
                // text in data, and action 2 copies every unit as a line.
                switch (action) {
                    case 0: {
                        UnitSelectListener listener = adapter.listener;
                        if (listener != null) {
                            // The stored index is passed straight to the spinner of the
                            // UnitPageView held as the listener's target.
                            int index = item.index;
                            ((UnitPageView) listener.target).unitSpinner.setSelection(index);
                        }
                        break;
                    }
                    case 1: {
                        String text = (String) data;
                        ClipboardUtils.copy(text);
                        break;
                    }
                    case 2: {
                        // Item i is paired with unit name i from the string array, one line each.
                        // For example, a formatted value "2.5" and a unit name "kg" add the line
                        // "2.5 kg" followed by a newline.
                        int unitArrayResId = adapter.getUnitArrayResId();
                        String[] unitStringArray = adapter.activity.getResources().getStringArray(unitArrayResId);
                        int count = adapter.items.size();
                        String allText = "";
                        for (int i = 0; i < count; i++) {
                            WeightedValue it = (WeightedValue) adapter.items.get(i);
                            try {
                                // Any exception, including a unit array shorter than the item
                                // list, skips only that item, and the loop goes on with the next
                                // one.
                                String valueStr = adapter.formatValue(it);
                                String unitText = valueStr + " " + unitStringArray[i] + "\n";
                                allText += unitText;
                            } catch (Exception ignored) {
                                // a value that cannot be formatted is left out
                            }
                        }
                        // The clipboard receives an empty string when there are no items or every
                        // item fails.
                        ClipboardUtils.copy(allText);
                        break;
                    }
                }
                return;
            }
            case 2: {
                HistoryListAdapter adapter = (HistoryListAdapter) owner;
                UnitPriceHistoryTable.UnitPriceHistoryRow row = (UnitPriceHistoryTable.UnitPriceHistoryRow) context;
                // Unit-price rows follow the tip menu layout; only the row type and the
                // ActionHolder code differ.
                switch (action) {
                    case 0: {
                        Context ctx = adapter.activity;
                        DialogUtils.showInputDialog(ctx, ctx.getString(R.string.menu_set_memo), row.memo, null, 50, adapter.activity.getString(android.R.string.ok), adapter.activity.getString(android.R.string.cancel), new ActionHolder(21, adapter, row));
                        break;
                    }
                    case 1: {
                        HistoryItemListener listener = adapter.listener;
                        if (listener != null) {
                            int id = row.id;
                            listener.onItemSelected(id);
                        }
                        break;
                    }
                    case 2: {
                        String text = (String) data;
                        adapter.copyText(text);
                        break;
                    }
                    case 3: {
                        String text = (String) data;
                        adapter.shareText(text);
                        break;
                    }
                    case 4: {
                        int id = row.id;
                        adapter.dispatchItemClick(id);
                        break;
                    }
                    case 5: {
                        adapter.dispatchRefresh();
                        break;
                    }
                }
                return;
            }
            case 21:
            case 29: {
                // Calc (21) and time (29) rows: memo, insert as expression, insert as answer, copy,
                // delete. The insert handlers take 0 for the expression and 1 for the answer.
                HistoryListAdapter adapter = (HistoryListAdapter) owner;
                // The broad HistoryTable.Row cast accepts both row types; the narrower cast
                // happens only in the insert branch, so kind must match the row passed in.
                HistoryTable.Row row = (HistoryTable.Row) context;
                switch (action) {
                    case 0:
                        showMemoDialog(adapter, row);
                        break;
                    case 1:
                    case 2:
                        if (kind == 21) {
                            HistoryListAdapter.onCalcMenuItem(adapter, (CalcHistoryTable.CalcHistoryRow) row, action - 1);
                        } else {
                            HistoryListAdapter.onTimeMenuItem(adapter, (TimeHistoryTable.TimeHistoryRow) row, action - 1);
                        }
                        break;
                    // Unlike the tip layout, copy is action 3, action 4 goes to dispatchItemClick,
                    // and there is no share or refresh entry.
                    case 3:
                        adapter.copyText((String) data);
                        break;
                    case 4:
                        adapter.dispatchItemClick(row.id);
                        break;
                }
                return;
            }
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28: {
                // Discount, fuel, health, interest, loan, percent and salary rows: the same six
                // entries as the tip menu.
                HistoryListAdapter adapter = (HistoryListAdapter) owner;
                HistoryTable.Row row = (HistoryTable.Row) context;
                // The numbering matches the typed tip and VAT branches, but the memo dialog goes
                // through showMemoDialog.
                switch (action) {
                    case 0:
                        showMemoDialog(adapter, row);
                        break;
                    case 1:
                        if (adapter.listener != null) {
                            adapter.listener.onItemSelected(row.id);
                        }
                        break;
                    case 2:
                        adapter.copyText((String) data);
                        break;
                    case 3:
                        adapter.shareText((String) data);
                        break;
                    case 4:
                        adapter.dispatchItemClick(row.id);
                        break;
                    case 5:
                        adapter.dispatchRefresh();
                        break;
                }
                return;
            }
            default: {
                HistoryListAdapter adapter = (HistoryListAdapter) owner;
                VatHistoryTable.VatHistoryRow row = (VatHistoryTable.VatHistoryRow) context;
                // Reached by every kind not matched above, such as 3 to 20 or any value above 29,
                // so context must then be a VAT row.
                switch (action) {
                    case 0: {
                        Context ctx = adapter.activity;
                        DialogUtils.showInputDialog(ctx, ctx.getString(R.string.menu_set_memo), row.memo, null, 50, adapter.activity.getString(android.R.string.ok), adapter.activity.getString(android.R.string.cancel), new ActionHolder(22, adapter, row));
                        break;
                    }
                    case 1: {
                        HistoryItemListener listener = adapter.listener;
                        if (listener != null) {
                            int id = row.id;
                            listener.onItemSelected(id);
                        }
                        break;
                    }
                    case 2: {
                        String text = (String) data;
                        adapter.copyText(text);
                        break;
                    }
                    case 3: {
                        String text = (String) data;
                        adapter.shareText(text);
                        break;
                    }
                    case 4: {
                        int id = row.id;
                        adapter.dispatchItemClick(id);
                        break;
                    }
                    case 5: {
                        adapter.dispatchRefresh();
                        break;
                    }
                }
                return;
            }
        }
    }
    /**
     * Memo dialog for the generic HistoryTable.Row kinds. It takes the title and button strings
     * from the activity and uses ActionHolder code 23 for the result.
     */
    private static void showMemoDialog(HistoryListAdapter adapter, HistoryTable.Row row) {
        Context ctx = adapter.activity;
        DialogUtils.showInputDialog(ctx, ctx.getString(R.string.menu_set_memo), row.memo, null, 50, ctx.getString(android.R.string.ok), ctx.getString(android.R.string.cancel), new ActionHolder(23, adapter, row));
    }

    /**
     * selected 1 picks the keyboard sound and 2 the tick sound; 0 and every other value fall back
     * to blob.
     */
    @Override
    public void playTouchSound(int selected) {
        int rawId = R.raw.blob;
        switch (selected) {
            case 1:
                rawId = R.raw.keyboard;
                break;
            case 2:
                rawId = R.raw.tick;
                break;
        }
        // Playback uses the application instance, not a dialog context, with a new
        // SoundPlayListener on each call.
        DialogUtils.playSound((PApplication) PApplication.instance, rawId, new SoundPlayListener());
    }
    /**
     * The choice is saved as its index in string form under setting_keypad_touch_sound_select_new,
     * so index 2 is stored as "2". The preference summary then shows items[index] from data, even
     * when the fragment has no context and nothing was saved.
     */
    @Override
    public void onKeypadSoundSelected(int index) {
        SettingsFragment settingsFragment = (SettingsFragment) owner;
        Preference touchSoundPref = (Preference) context;
        Context ctx = settingsFragment.context;
        if (ctx != null) {
            SharedPreferences.Editor editor = PrefUtils.editor(ctx, Context.MODE_PRIVATE);
            editor.putString("setting_keypad_touch_sound_select_new", String.valueOf(index));
            editor.apply();
        }
        CharSequence[] items = (CharSequence[]) data;
        touchSoundPref.setSummary(items[index]);
    }
    /**
     * Has the same effect as the default runAction branch: call markPromptHandled, then dismiss.
     */
    @Override
    public void onDialogConfirmed() {
        Context context = (Context) this.context;
        AppSettings.markPromptHandled(context);
        DismissListener listener = (DismissListener) owner;
        if (listener != null) {
            listener.onDismiss();
        }
    }
    /**
     * Cancelling or closing changes nothing and sends no dismiss notice.
     */
    @Override
    public void onDialogCancelled() {
    }
    @Override
    public void onDialogClosed() {
    }

    // Looks up the public method named by data with the parameter types in owner;
    // a method whose return type does not fit the type in context is not returned.
    public final Method findMethod(Class targetClass) {
        String methodName = (String) data;
        Method method = null;
        if (methodName != null) {
            Class[] parameterTypes = (Class[]) owner;
            Method found;
            try {
                found = targetClass.getMethod(methodName, parameterTypes);
                // Only a public method is kept; a NoSuchMethodException also ends in null.
                if ((found.getModifiers() & Modifier.PUBLIC) == 0) {
                    found = null;
                }
            } catch (NoSuchMethodException e) {
                found = null;
            }
            if (found != null) {
                Class returnType = (Class) context;
                // A null expected type accepts any return type, while a return type that does not
                // fit makes the lookup return null.
                if (returnType != null && !returnType.isAssignableFrom(found.getReturnType())) {
                    return method;
                }
            }
            // This is still null when no name was given.
            method = found;
        }
        return method;
    }

    /**
     * Strict form: a missing or unsuitable method raises AssertionError naming data and the
     * target. An exception thrown inside the method reaches the caller wrapped in
     * InvocationTargetException, and IllegalAccessException becomes an AssertionError with it as
     * the cause.
     */
    public final Object invoke(Object[] args, Object target) throws InvocationTargetException {
        Method method = findMethod(target.getClass());
        if (method == null) {
            throw new AssertionError("Method " + data + " not supported for object " + target);
        }
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            AssertionError error = new AssertionError("Unexpectedly could not call: " + method);
            error.initCause(e);
            throw error;
        }
    }

    /**
     * Lenient form: a missing method or an IllegalAccessException is ignored, and the call returns
     * normally. If the method throws, a RuntimeException is rethrown unwrapped, and any other
     * throwable is wrapped in an AssertionError with it as the cause.
     */
    public final void invokeOptional(Object[] args, Object target) {
        try {
            Method method = findMethod(target.getClass());
            if (method != null) {
                try {
                    method.invoke(target, args);
                } catch (IllegalAccessException e) {
                    // an inaccessible method is skipped
                }
            }
        } catch (InvocationTargetException e) {
            Throwable targetException = e.getTargetException();
            if (targetException instanceof RuntimeException) {
                throw (RuntimeException) targetException;
            }
            AssertionError error = new AssertionError("Unexpected exception");
            error.initCause(targetException);
            throw error;
        }
    }

    // Reflection form: context holds the expected return type, data the method name
    // and owner the parameter types.
    public DialogActionCallback(Object context, String data, Object owner, int kind) {
        // kind is stored as given, but findMethod, invoke and invokeOptional never read it.
        this.kind = kind;
        this.context = context;
        this.data = data;
        this.owner = owner;
    }
}
