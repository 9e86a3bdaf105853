/*
 * Runs a tip calculator screen: four formatted input fields (bill, tip percent, sales tax, people)
 * are typed on a custom keypad, and calculate turns them into tip and per-person amounts, a share
 * text and, on request, a saved history row. onViewCreated binds every view, restores the last
 * inputs and country from preferences when that setting is on, and posts a refresh through the
 * shared handler. Taps on a field slide the keypad in through showKeypad; dismissing the keypad
 * runs calculate, which slides it out and shows the results. The stored flag last_tip_keypad_state
 * is true while results are shown and false while the keypad is up, so the next screen opens in
 * the same mode. Choosing a country sets a tip range and, for some tip types, a base percent plus
 * a seek bar that steps it.
 */
package fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.TipHistoryTable;
import com.bellatia.calc.tip.ui.activity.ChooseTipCountryActivity;
import com.bellatia.calc.tip.ui.activity.MainActivity;
import com.bellatia.calc.tip.ui.control.MultiEditText;
import com.bellatia.calc.tip.ui.control.NumberFormatTextView;
import com.bellatia.calc.tip.ui.view.KeypadCurrencyView;

import base.BaseFragment;
import callback.ResultDispatcher;
import common.ScreenUtils;
import common.TimeStamp;
import country.ActionHolder;
import tools.DialogUtils;
import helpers.StringUtils;
import history.DatabaseHelper;
import history.TipHistoryManager;
import input.FormatType;
import input.OnKeypadEventListener;
import model.TipCountry;
import prefs.PrefUtils;
import settings.AppSettings;
import touch.ButtonTouchListener;

public class TipFragment extends BaseFragment implements View.OnClickListener, View.OnTouchListener,
		OnKeypadEventListener {
	public static final int NO_VALUE = 0;

	public ViewGroup salesTaxTitleLayout;
	public MultiEditText billAmountEditText;
	public MultiEditText tipPercentEditText;
	public MultiEditText numPeopleEditText;
	public MultiEditText salesTaxEditText;
	public ImageView flagImageView;
	public TextView tipCountryTextView;
	public ViewGroup tipCountrySeekbarLayout;
	public SeekBar tipPercentSeekBar;
	public TextView tipPercentMinTextView;
	public TextView tipPercentMaxTextView;
	public View keypadBackImageView;

	public ViewGroup resultLayout;
	public ViewGroup resultTipBasisLayout;
	public ViewGroup resultTipAmountLayout;
	public ViewGroup resultTaxAmountLayout;
	public ViewGroup resultTipPerPersonLayout;
	public TextView resultTipAmountTitleTextView;
	public TextView resultTipPerPersonTitleTextView;
	public TextView tipPerPersonSectionTitleTextView;
	public NumberFormatTextView resultTipBasisTextView;
	public NumberFormatTextView resultTipAmountTextView;
	public NumberFormatTextView resultTaxAmountTextView;
	public NumberFormatTextView resultTotalToPayTextView;
	public NumberFormatTextView resultBillPerPersonTextView;
	public NumberFormatTextView resultTipPerPersonTextView;
	public NumberFormatTextView resultTotalPerPersonTextView;

	public KeypadCurrencyView keypadView;

	/**
	 * Built by the last calculate that got past its checks and handed to the share dialog; null
	 * until then.
	 */
	public String shareText;
	/**
	 * Set when the slide-out animation starts, so a second calculate during the animation neither
	 * restarts it nor writes the keypad state again.
	 */
	public boolean keypadSlidingOut;

	public TipCountry tipCountry;
	/**
	 * Shared by scheduleRefresh, so posted work runs after the current callback returns, on the
	 * looper of the thread that built the fragment.
	 */
	public final Handler handler = new Handler();

	/**
	 * Registered as a field initializer because the activity result API must be registered before
	 * the fragment is started; country choices come back through the dispatcher.
	 */
	public final ActivityResultLauncher<Intent> tipCountryLauncher = registerForActivityResult(
			new ActivityResultContracts.StartActivityForResult(), new ResultDispatcher(this, 27));

	public TipFragment() {}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Kept so preference and database work later uses the application context rather than the
		// activity.
		appContext = getHostActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.fragment_tip, container, false);
		return view;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		// The cast assumes the host is an AppCompatActivity; the title is set only when that
		// activity has a support action bar.
		ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle(R.string.menu_tip);
			getActivity().invalidateOptionsMenu();
		}

		((MainActivity) getHostActivity()).currentListener = null;
		// The same callback object is kept here and handed to the activity, so calculate can
		// report a saved history row through it.
		TipFragmentCallback tipFragmentCallback = new TipFragmentCallback();
		callback = tipFragmentCallback;
		((MainActivity) getHostActivity()).setFragmentCallback(tipFragmentCallback);

		// Defaults used when restoring is off or a key is missing: empty bill and tax, 0 percent,
		// one person and the country code none.
		String lastBillAmountText = "";
		String lastTipPercentText = "0";
		String lastSalesTaxText = "";
		String lastNumPeopleText = "1";
		String lastTipCountryCode = "none";
		Context context = appContext;
		if (context != null && AppSettings.shouldRestoreLastTip(context)) {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
			lastBillAmountText = pref.getString("last_tip_bill_amount", lastBillAmountText);
			lastTipPercentText = pref.getString("last_tip_percent", lastTipPercentText);
			lastSalesTaxText = pref.getString("last_tip_sales_tax", lastSalesTaxText);
			lastNumPeopleText = pref.getString("last_tip_num_people", lastNumPeopleText);
			lastTipCountryCode = pref.getString("last_tip_country_code", lastTipCountryCode);
		}

		salesTaxTitleLayout = view.findViewById(R.id.sales_tax_title_layout);
		salesTaxTitleLayout.setOnClickListener(this);

		billAmountEditText = view.findViewById(R.id.bill_amount_edittext);
		billAmountEditText.setFocusOnly();
		billAmountEditText.setFormatType(FormatType.CURRENCY);
		billAmountEditText.setTextWithFormatStripZeros(lastBillAmountText);
		billAmountEditText.setDigitLimit(12, 2);
		billAmountEditText.setHint(AppSettings.formatNumber(0.0, 0, false));
		billAmountEditText.setOnTouchListener(this);
		// Each field gets its own watcher index, 0 to 3, in the order bill, tip percent, sales
		// tax, people.
		billAmountEditText.addTextChangedListener(new TipTextWatcher(this, 0));

		tipPercentEditText = view.findViewById(R.id.tip_percent_edittext);
		tipPercentEditText.setFocusOnly();
		tipPercentEditText.setFormatType(FormatType.PERCENT);
		tipPercentEditText.setTextWithFormatStripZeros(lastTipPercentText);
		tipPercentEditText.setDigitLimit(4, 3);
		tipPercentEditText.setHint("0%");
		tipPercentEditText.setOnTouchListener(this);
		tipPercentEditText.addTextChangedListener(new TipTextWatcher(this, 1));

		// The arrows change the value by whole steps in onClick; the touch listener only gives
		// press feedback.
		View tipPercentUpImageView = view.findViewById(R.id.tip_percent_up_imageview);
		View tipPercentDownImageView = view.findViewById(R.id.tip_percent_down_imageview);
		tipPercentUpImageView.setOnClickListener(this);
		tipPercentUpImageView.setOnTouchListener(new ButtonTouchListener());
		tipPercentDownImageView.setOnClickListener(this);
		tipPercentDownImageView.setOnTouchListener(new ButtonTouchListener());

		flagImageView = view.findViewById(R.id.flag_imageview);
		tipCountryTextView = view.findViewById(R.id.tip_country_textview);
		view.findViewById(R.id.tip_country_text_layout).setOnClickListener(this);

		// These views must be bound before updateCountryInfo runs below, since it writes to all of
		// them.
		tipCountrySeekbarLayout = view.findViewById(R.id.tip_country_seekbar_layout);
		tipPercentSeekBar = view.findViewById(R.id.tip_percent_seekbar);
		tipPercentMinTextView = view.findViewById(R.id.tip_percent_min_textview);
		tipPercentMaxTextView = view.findViewById(R.id.tip_percent_max_textview);
		tipPercentSeekBar.setOnSeekBarChangeListener(new TipSeekBarListener(this));

		ActionHolder.getInstance().init(getContext());

		// Runs after the saved tip percent was set above, so a country of type 2, 3 or 5 replaces
		// that percent with its base value.
		tipCountry = ActionHolder.getInstance().findCountry(getContext(), lastTipCountryCode);
		updateCountryInfo();

		salesTaxEditText = view.findViewById(R.id.sales_tax_edittext);
		salesTaxEditText.setFocusOnly();
		salesTaxEditText.setFormatType(FormatType.CURRENCY);
		salesTaxEditText.setTextWithFormatStripZeros(lastSalesTaxText);
		salesTaxEditText.setDigitLimit(12, 2);
		salesTaxEditText.setHint(AppSettings.formatNumber(0.0, 0, false));
		salesTaxEditText.setOnTouchListener(this);
		salesTaxEditText.addTextChangedListener(new TipTextWatcher(this, 2));

		numPeopleEditText = view.findViewById(R.id.num_people_edittext);
		numPeopleEditText.setFocusOnly();
		numPeopleEditText.setFormatType(FormatType.NUMBER);
		numPeopleEditText.setTextWithFormatStripZeros(lastNumPeopleText);
		numPeopleEditText.setDigitLimit(4, 0);
		numPeopleEditText.setHint("0");
		numPeopleEditText.setOnTouchListener(this);
		numPeopleEditText.addTextChangedListener(new TipTextWatcher(this, 3));

		View numPeopleUpImageView = view.findViewById(R.id.num_people_up_imageview);
		View numPeopleDownImageView = view.findViewById(R.id.num_people_down_imageview);
		numPeopleUpImageView.setOnClickListener(this);
		numPeopleUpImageView.setOnTouchListener(new ButtonTouchListener());
		numPeopleDownImageView.setOnClickListener(this);
		numPeopleDownImageView.setOnTouchListener(new ButtonTouchListener());

		resultLayout = view.findViewById(R.id.result_layout);
		view.findViewById(R.id.result_share_imageview).setOnClickListener(this);
		resultTipAmountTitleTextView = view.findViewById(R.id.result_tip_amount_title_textview);
		resultTipPerPersonTitleTextView = view.findViewById(R.id.result_tip_per_person_title_textview);
		tipPerPersonSectionTitleTextView = view.findViewById(R.id.tip_per_person_section_title_textview);

		resultTipBasisLayout = view.findViewById(R.id.result_tip_basis_layout);
		resultTipBasisTextView = view.findViewById(R.id.result_tip_basis_textview);
		resultTipBasisTextView.setFormatType(FormatType.CURRENCY);
		resultTipAmountLayout = view.findViewById(R.id.result_tip_amount_layout);
		resultTipAmountTextView = view.findViewById(R.id.result_tip_amount_textview);
		resultTipAmountTextView.setFormatType(FormatType.CURRENCY);
		resultTaxAmountLayout = view.findViewById(R.id.result_tax_amount_layout);
		resultTaxAmountTextView = view.findViewById(R.id.result_tax_amount_textview);
		resultTaxAmountTextView.setFormatType(FormatType.CURRENCY);
		resultTotalToPayTextView = view.findViewById(R.id.result_total_to_pay_textview);
		resultTotalToPayTextView.setFormatType(FormatType.CURRENCY);
		resultBillPerPersonTextView = view.findViewById(R.id.result_bill_per_person_textview);
		resultBillPerPersonTextView.setFormatType(FormatType.CURRENCY);
		resultTipPerPersonLayout = view.findViewById(R.id.result_tip_per_person_layout);
		resultTipPerPersonTextView = view.findViewById(R.id.result_tip_per_person_textview);
		resultTipPerPersonTextView.setFormatType(FormatType.CURRENCY);
		resultTotalPerPersonTextView = view.findViewById(R.id.result_total_per_person_textview);
		resultTotalPerPersonTextView.setFormatType(FormatType.CURRENCY);

		// Posted rather than run now, so the work happens after the rest of this method has bound
		// the keypad and result views.
		scheduleRefresh();

		keypadView = view.findViewById(R.id.keypad_view);
		keypadView.setOnKeypadListener(new UnitPriceDetailHost(this, 18));
		keypadBackImageView = view.findViewById(R.id.keypad_back_imageview);
		keypadBackImageView.setOnClickListener(this);

		boolean isShowKeypad = false;
		context = appContext;
		// True here means the results were on screen last time, so calculate restores that view
		// without animation and without a history row.
		if (context != null && PrefUtils.getBoolean(context, 0, "last_tip_keypad_state", false)) {
			isShowKeypad = true;
		}

		if (isShowKeypad) {
			// If the bill or people count is zero, calculate returns early with a toast and the
			// keypad stays shown.
			calculate(false, false);
		}

		// Tablets get a keypad of the full screen width and half the content height; phones get
		// half the screen width and the full content height.
		if (ScreenUtils.isTablet(getContext())) {
			try {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) keypadView.getLayoutParams();
				params.height = (int) (getContentHeight() * 0.5);
				keypadView.setLayoutParams(params);

				int width = (int) ScreenUtils.getScreenWidth();
				int height = params.height;
				keypadView.setDimensions(width, height);
			} catch (ClassCastException e) {
				e.printStackTrace();
			}
		} else {
			keypadView.setDimensions((int) (ScreenUtils.getScreenWidth() / 2.0f), getContentHeight());
		}

		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public final void onResume() {
		// Focuses the first empty field in the order bill, tip percent, sales tax, people; when
		// all are filled, the bill field gets focus.
		if (billAmountEditText.rawText.length() == 0) {
			billAmountEditText.requestFocus();
		} else if (tipPercentEditText.rawText.length() == 0) {
			tipPercentEditText.requestFocus();
		} else if (salesTaxEditText.rawText.length() == 0) {
			salesTaxEditText.requestFocus();
		} else if (numPeopleEditText.rawText.length() == 0) {
			numPeopleEditText.requestFocus();
		} else {
			billAmountEditText.requestFocus();
		}

		scheduleRefresh();

		super.onResume();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	/**
	 * Reads the four inputs and fills every result view. showAnimation slides the keypad out;
	 * otherwise it is hidden at once. isSaveHistory also stores the inputs as a history row. For
	 * example, a bill of 110 with 10 tax, 15% and 2 people gives a tip basis of 100, tip of 15,
	 * total of 125, then 55 bill, 7.5 tip and 62.5 total per person.
	 */
	public final void calculate(boolean showAnimation, boolean isSaveHistory) {
		// Guards against calls that come before onViewCreated has bound the fields.
		if (billAmountEditText == null || tipPercentEditText == null
				|| numPeopleEditText == null || salesTaxEditText == null) {
			return;
		}

		// No result is shown while any field is still being edited, so a half-typed number is
		// never used.
		if ((billAmountEditText.isFocused() && billAmountEditText.isEditing()) ||
				(tipPercentEditText.isFocused() && tipPercentEditText.isEditing()) ||
				(numPeopleEditText.isFocused() && numPeopleEditText.isEditing()) ||
				(salesTaxEditText.isFocused() && salesTaxEditText.isEditing())) {
			return;
		}

		int decimalPlaces = AppSettings.getDecimalPlaces();

		double billAmount = billAmountEditText.getDoubleValue(0.0);
		// A zero bill is rejected before anything else: focus moves to the bill field and a short
		// message is shown.
		if (billAmount == 0) {
			billAmountEditText.requestFocus();
			Toast.makeText(context, R.string.alert_tip_bill_amount, Toast.LENGTH_SHORT).show();
			return;
		}

		// The field holds the percent as typed, so 15 becomes the factor 0.15.
		double percent = tipPercentEditText.getDoubleValue(0.0) / 100.0;
		double numPeople = numPeopleEditText.getDoubleValue(0.0);
		// Checked before the divisions below, so a zero divisor never reaches the per-person
		// amounts.
		if (numPeople == 0) {
			numPeopleEditText.requestFocus();
			Toast.makeText(context, R.string.alert_tip_num_people, Toast.LENGTH_SHORT).show();
			return;
		}

		double salesTax = salesTaxEditText.getDoubleValue(0.0);
		// Tax is left out of the tip basis only when it is positive; the total still adds the tip
		// to the full bill, tax included.
		double tipBasis = salesTax > 0 ? billAmount - salesTax : billAmount;
		double tipAmount = tipBasis * percent;
		double totalToPay = billAmount + tipAmount;
		double billPerPerson = billAmount / numPeople;
		double tipPerPerson = tipAmount / numPeople;
		double totalPerPerson = billPerPerson + tipPerPerson;

		// With a zero tip, the tip basis, tip amount, tax and tip-per-person rows are all hidden,
		// leaving the totals.
		resultTipBasisLayout.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
		resultTipAmountLayout.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
		resultTaxAmountLayout.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);
		resultTipPerPersonLayout.setVisibility(percent == 0 ? View.GONE : View.VISIBLE);

		// Reuses the field's formatted text, such as 15%, as a suffix for the tip titles and share
		// lines.
		String tipPercentSection = " (" + tipPercentEditText.getText() + ")";

		tipPerPersonSectionTitleTextView.setText(getString(R.string.tip_per_person) +
				" (1/" + (int) numPeople + ")");
		resultTipAmountTitleTextView.setText(getString(R.string.tip_tip_amount) + tipPercentSection);
		resultTipPerPersonTitleTextView.setText(getString(R.string.tip_tip_per_person) + tipPercentSection);
		resultTipBasisTextView.setTextWithFormat(String.valueOf(tipBasis), decimalPlaces);
		resultTipAmountTextView.setTextWithFormat(String.valueOf(tipAmount), decimalPlaces);
		resultTaxAmountTextView.setTextWithFormat(String.valueOf(salesTax), decimalPlaces);
		resultTotalToPayTextView.setTextWithFormat(String.valueOf(totalToPay), decimalPlaces);
		resultBillPerPersonTextView.setTextWithFormat(String.valueOf(billPerPerson), decimalPlaces);
		resultTipPerPersonTextView.setTextWithFormat(String.valueOf(tipPerPerson), decimalPlaces);
		resultTotalPerPersonTextView.setTextWithFormat(String.valueOf(totalPerPerson), decimalPlaces);

		// while the keypad is already sliding out, the keypad state is left as it is
		boolean saveKeypadState = true;
		if (showAnimation) {
			if (!keypadSlidingOut) {
				Animation animation = AnimationUtils.loadAnimation(appContext, R.anim.keypad_slide_out);
				animation.setAnimationListener(new KeypadAnimationListener(this, 0));
				keypadView.startAnimation(animation);
				keypadSlidingOut = true;
			} else {
				saveKeypadState = false;
			}
		} else {
			keypadView.setVisibility(View.GONE);
			keypadBackImageView.setVisibility(View.VISIBLE);
			resultLayout.setVisibility(View.VISIBLE);
		}

		if (saveKeypadState) {
			Context appContext = this.appContext;
			if (appContext != null) {
				StringUtils.setBooleanPref(appContext, 0, "last_tip_keypad_state", true);
			}
		}

		// The share text lists the inputs first, then a blank line and every result; the tax line
		// appears only when tax is non-zero.
		String billAmountStr = "";
		billAmountStr += context.getString(R.string.tip_bill_amount);
		billAmountStr += ": " + AppSettings.formatCurrency(billAmount);
		String percentStr = context.getString(R.string.tip_tip_percent) + ": "
				+ AppSettings.formatDecimal(percent * 100.0) + "%";
		String numPeopleStr = "";
		numPeopleStr += context.getString(R.string.tip_num_people);
		numPeopleStr += ": " + AppSettings.formatDecimal(numPeople);
		String taxStr = context.getString(R.string.tip_sales_tax) + ": " + AppSettings.formatCurrency(salesTax);

		String inputStr = "" + billAmountStr + "\n" + percentStr + "\n" + numPeopleStr;

		shareText = (salesTax != 0.0 ? inputStr + "\n" + taxStr : inputStr) + "\n\n"
				+ getString(R.string.tip_tip_basis) + ": "
				+ AppSettings.formatNumber(tipBasis, decimalPlaces, true) + "\n"
				+ getString(R.string.tip_tip_amount) + tipPercentSection + ": "
				+ AppSettings.formatNumber(tipAmount, decimalPlaces, true) + "\n"
				+ getString(R.string.tip_total_to_pay) + ": "
				+ AppSettings.formatNumber(totalToPay, decimalPlaces, true) + "\n"
				+ getString(R.string.tip_bill_per_person) + ": "
				+ AppSettings.formatNumber(billPerPerson, decimalPlaces, true) + "\n"
				+ getString(R.string.tip_tip_per_person) + tipPercentSection + ": "
				+ AppSettings.formatNumber(tipPerPerson, decimalPlaces, true) + "\n"
				+ getString(R.string.tip_total_per_person) + ": "
				+ AppSettings.formatNumber(totalPerPerson, decimalPlaces, true) + "\n"
				+ "\nhttp://calc.example/tip";

		if (isSaveHistory) {
			TipHistoryManager manager = TipHistoryManager.getInstance(appContext);
			// The id starts at -1, so the branch below always assigns max id plus one and the
			// current timestamp.
			TipHistoryTable.TipHistoryRow row = new TipHistoryTable.TipHistoryRow();
			row.id = -1;
			row.bill = AppSettings.formatDecimal(billAmount);
			row.tipPercent = AppSettings.formatDecimal(percent * 100.0);
			row.salesTax = AppSettings.formatDecimal(salesTax);
			// People are stored with no decimal places, while bill, percent and tax use the
			// decimal format.
			row.people = AppSettings.formatNumberDigits(numPeople, 0);

			DatabaseHelper dbHelper = DatabaseHelper.getInstance(appContext);
			if (row.id == -1) {
				row.id = manager.getMaxId(appContext) + 1;
				row.date = new TimeStamp().toString();
			}
			long insertedId;
			// Locked on the helper so that opening, inserting and closing the database are not
			// interleaved with other users of the same helper.
			synchronized (dbHelper) {
				insertedId = DatabaseHelper.openDatabase().insert("TipHistory", null,
						TipHistoryManager.toContentValues(row));
				DatabaseHelper.closeDatabase();
			}
			// SQLite insert returns -1 on failure, so the in-memory list is updated only after a
			// real insert; new rows go to the front.
			if (insertedId != -1L) {
				manager.rows.add(0, row);
			}

			// The store message is shown after each save until the store has been confirmed in
			// settings.
			if (!AppSettings.hasConfirmedStore(appContext)) {
				Toast.makeText(context, R.string.unitprice_confirm_store_msg, Toast.LENGTH_SHORT).show();
			}

			// Lets the host refresh any history view after a row was saved.
			if (callback != null) {
				callback.onDataChanged();
			}
		}
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.sales_tax_title_layout:
				DialogUtils.showMessageDialog(getHostActivity(), getString(R.string.tip_sales_tax),
						getString(R.string.tip_sales_tax_desc),
						getString(android.R.string.ok), false);
				break;
			case R.id.tip_percent_up_imageview:
				// The arrows step the tip by one percent; going down stops at 0, so 0.5 becomes 0
				// rather than -0.5.
				double tipPercent = tipPercentEditText.getDoubleValue(0.0) + 1;
				tipPercentEditText.setDoubleWithFormatStripZeros(tipPercent);
				// Recalculates with animation only when the keypad is visible, so results already
				// on screen are refreshed in place.
				calculate(keypadView != null && keypadView.isShown(), false);
				break;
			case R.id.tip_percent_down_imageview:
				tipPercent = tipPercentEditText.getDoubleValue(0.0) - 1;
				if (tipPercent < 0)
					tipPercent = 0;
				tipPercentEditText.setDoubleWithFormatStripZeros(tipPercent);
				calculate(keypadView != null && keypadView.isShown(), false);
				break;
			case R.id.num_people_up_imageview:
				// The people count steps by one and is cut to a whole number before it is written
				// back; going down can reach 0, which calculate then rejects with a message.
				double numPeople = numPeopleEditText.getDoubleValue(0.0) + 1;
				numPeopleEditText.setTextWithFormat(String.valueOf((int) numPeople));
				calculate(keypadView != null && keypadView.isShown(), false);
				break;
			case R.id.num_people_down_imageview:
				numPeople = numPeopleEditText.getDoubleValue(0.0) - 1;
				if (numPeople < 0)
					numPeople = 0;
				numPeopleEditText.setTextWithFormat(String.valueOf((int) numPeople));
				calculate(keypadView != null && keypadView.isShown(), false);
				break;
			case R.id.keypad_back_imageview:
				showKeypad();
				break;
			case R.id.result_share_imageview:
				DialogUtils.share(context, context.getString(R.string.result), shareText);
				break;
			case R.id.tip_country_text_layout:
				Intent intent = new Intent(appContext, ChooseTipCountryActivity.class);
				// Passes the current country code so the chooser can mark it; with no country, the
				// intent carries no code.
				if (tipCountry != null) {
					intent.putExtra("tip_country_code", tipCountry.code);
				}
				tipCountryLauncher.launch(intent);
				break;
			default:
				break;
		}
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Only the lift of a finger counts, so one tap triggers one refresh and at most one keypad
		// slide-in.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				switch (view.getId()) {
					case R.id.sales_tax_edittext:
					case R.id.num_people_edittext:
					case R.id.bill_amount_edittext:
					case R.id.tip_percent_edittext:
						scheduleRefresh();
						if (keypadView != null && !keypadView.isShown())
							showKeypad();
						break;
					default:
						break;
				}

				break;
			default:
				break;
		}

		// Returning false leaves the event to the field's own handling, so focus and cursor behave
		// as usual.
		return false;
	}

	@Override
	public final void onKeypadShown() {
	}

	@Override
	public final void onKeypadReset() {
		// Null only when called before onViewCreated has bound the keypad.
		if (keypadView != null) {
			keypadView.reset();
		}
	}

	@Override
	public final void onKeypadDismissed() {
		// Closing the keypad is the point where a result is both shown with animation and saved to
		// history.
		calculate(false, true);
	}

	/**
	 * Slides the keypad in while the results fade out over 300 ms, and stores the keypad state as
	 * false so the next start keeps the keypad open.
	 */
	public final void showKeypad() {
		// Invisible rather than gone, so the layout keeps its place while the keypad is up.
		keypadBackImageView.setVisibility(View.INVISIBLE);
		keypadView.setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(
				appContext, R.anim.keypad_slide_in);
		animation.setAnimationListener(new KeypadAnimationListener(this, 1));
		keypadView.startAnimation(animation);

		Animation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
		fadeOutAnimation.setDuration(300L);
		fadeOutAnimation.setAnimationListener(new KeypadAnimationListener(this, 2));
		resultLayout.startAnimation(fadeOutAnimation);

		Context appContext = this.appContext;
		if (appContext != null) {
			StringUtils.setBooleanPref(appContext, 0, "last_tip_keypad_state", false);
		}
	}

	/**
	 * Each call posts one more runnable; several taps in one frame post several.
	 */
	public final void scheduleRefresh() {
		handler.post(new KeypadFocusRunnable(this, 9));
	}

	/**
	 * Sets the tip to the tip type's base percent plus half a percent per level; for example, type
	 * 3 at level 4 gives 10 + 2 = 12%.
	 */
	public final void setTipPercentByLevel(int level) {
		if (tipCountry == null) {
			// Without a chosen country the tip field is left untouched.
			return;
		}
		int tipType = tipCountry.tipType;
		if (tipType == 0) {
			throw new NullPointerException();
		}

		// each level adds half a percent to the base percent of the tip type
		double basePercent;
		switch (tipType) {
			case 2:
				basePercent = 15.0;
				break;
			case 3:
			// Types 3 and 4 share a base of 10%, though updateCountryInfo calls this only for
			// types 2, 3 and 5.
			case 4:
				basePercent = 10.0;
				break;
			case 5:
				basePercent = 5.0;
				break;
			default:
				basePercent = 0.0;
				break;
		}
		double percent = level * 0.5 + basePercent;
		tipPercentEditText.setDoubleWithFormatStripZeros(percent);
	}

	/**
	 * Shows the chosen country's name, flag and tip range, and decides whether the seek bar is
	 * shown. Types 5, 3 and 2 show the bar with 5-10%, 10-15% and 15-20% and reset the tip to
	 * level 0. Any other type except 1 shows only a fixed 10% label and keeps the current percent.
	 */
	public final void updateCountryInfo() {
		// tip type 1 has no guide by country
		if (tipCountry != null && tipCountry.tipType != 1) {
			if (tipCountry.tipType == 5) {
				tipCountrySeekbarLayout.setVisibility(View.VISIBLE);
				tipPercentMinTextView.setText("5%");
				tipPercentMaxTextView.setText("10%");
				tipCountryTextView.setText(tipCountry.name + " (5~10%)");
				setTipPercentByLevel(0);
			} else if (tipCountry.tipType == 3) {
				tipCountrySeekbarLayout.setVisibility(View.VISIBLE);
				tipPercentMinTextView.setText("10%");
				tipPercentMaxTextView.setText("15%");
				tipCountryTextView.setText(tipCountry.name + " (10~15%)");
				setTipPercentByLevel(0);
			} else if (tipCountry.tipType == 2) {
				tipCountrySeekbarLayout.setVisibility(View.VISIBLE);
				tipPercentMinTextView.setText("15%");
				tipPercentMaxTextView.setText("20%");
				tipCountryTextView.setText(tipCountry.name + " (15~20%)");
				setTipPercentByLevel(0);
			} else {
				tipCountrySeekbarLayout.setVisibility(View.GONE);
				tipCountryTextView.setText(tipCountry.name + " (10%)");
			}

			flagImageView.setVisibility(View.VISIBLE);
			// The flag drawable is looked up by the name tflag_ plus the lower-case country code.
			flagImageView.setImageResource(ScreenUtils.getResourceId(R.drawable.class,
					"tflag_" + tipCountry.code.toLowerCase()));
		} else {
			// Reached with no country or with type 1: the bar and flag are hidden and a prompt to
			// choose a country is shown.
			tipCountrySeekbarLayout.setVisibility(View.GONE);
			flagImageView.setVisibility(View.GONE);
			tipCountryTextView.setText(R.string.tip_guide_by_country);
		}
	}
}
