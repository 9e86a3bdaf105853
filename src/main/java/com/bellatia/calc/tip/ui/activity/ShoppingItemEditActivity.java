/*
 * Edits one shopping row passed in the intent. onCreate copies the row's five string fields into
 * text fields and focuses one of them. The OK button writes the texts back into the same row
 * object, saves it through DatabaseManager and closes with RESULT_OK.
 */
package com.bellatia.calc.tip.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.bellatia.calc.tip.R;
import com.bellatia.calc.tip.db.ShoppingDetailTable.ShoppingDetailRow;

import data.DatabaseManager;

/**
 * Edits one shopping list row: name, price, quantity, discount % and tax %. The extra
 * "shopping_detail_control_type" picks the field to focus (1 name, 2 quantity, 3 price). Saving
 * stores the row and returns RESULT_OK.
 */
public class ShoppingItemEditActivity extends AppCompatActivity implements View.OnClickListener {
    private ShoppingDetailRow row;
    private EditText nameEditText;
    private EditText priceEditText;
    private EditText qtyEditText;
    private EditText discountEditText;
    private EditText taxEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_item_edit);
        // The "shopping_detail_row" extra is required; without it the setText calls below fail on
        // a null row.
        row = (ShoppingDetailRow) getIntent().getSerializableExtra("shopping_detail_row");
        nameEditText = findViewById(R.id.name_edittext);
        priceEditText = findViewById(R.id.price_edittext);
        qtyEditText = findViewById(R.id.qty_edittext);
        discountEditText = findViewById(R.id.discount_edittext);
        taxEditText = findViewById(R.id.tax_edittext);
        nameEditText.setText(row.name);
        priceEditText.setText(row.price);
        qtyEditText.setText(row.quantity);
        discountEditText.setText(row.discountPercent);
        taxEditText.setText(row.taxPercent);
        // Any value other than 2 or 3, including the default 1 when the extra is absent, focuses
        // the name field.
        int controlType = getIntent().getIntExtra("shopping_detail_control_type", 1);
        EditText focused = controlType == 3 ? priceEditText : controlType == 2 ? qtyEditText : nameEditText;
        focused.requestFocus();
        // Puts the cursor after the existing text so typing appends to it.
        focused.setSelection(focused.length());
        findViewById(R.id.ok_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All five fields are overwritten, so a field left unchanged is saved with its shown text
        // and an emptied field is saved as "".
        row.name = nameEditText.getText().toString();
        row.price = priceEditText.getText().toString();
        row.quantity = qtyEditText.getText().toString();
        row.discountPercent = discountEditText.getText().toString();
        row.taxPercent = taxEditText.getText().toString();
        DatabaseManager.getInstance(this).updateShoppingDetail(this, row);
        setResult(RESULT_OK);
        finish();
    }
}
