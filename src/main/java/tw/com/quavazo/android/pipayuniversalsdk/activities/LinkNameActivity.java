/*
 * Collects the user's name during registration. It validates the trimmed name and opens
 * LinkIdnoActivity with the mobile number, the name and FROM set to FLOW_REGISTER. Focus and the
 * soft keyboard are set again on every resume.
 */
package tw.com.quavazo.android.pipayuniversalsdk.activities;

import app.payment2.InputValidator;
import payment.ui.SimpleAlertBuilder;
import lorsatra.LayoutIds;
import lorsatra.StringIds;
import lorsatra.ViewIds;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import lorsatra.LorsaTraSdk;

public class LinkNameActivity extends BaseActivity {

    private EditText nameInput;
    private Button nextButton;

    /**
     * Taken from the incoming intent and only passed on to LinkIdnoActivity.
     */
    private String mobileNumber;


    @Override
    protected boolean shouldConfirmClose() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.LINK_NAME;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        applyWhiteToolbar();

        mobileNumber = getIntent().getStringExtra("MOBILE_NUMBER");
        nameInput = (EditText) findViewById(ViewIds.NAME_INPUT);
        nextButton = (Button) findViewById(ViewIds.NEXT_BUTTON);
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The trimmed value is both validated and forwarded, so " Ann " is sent as "Ann".
                String name = nameInput.getText().toString().trim();
                if (!InputValidator.isValidName(name)) {
                    new SimpleAlertBuilder(LinkNameActivity.this, StringIds.INVALID_NAME).show();
                } else {
                    Intent intent = new Intent(LinkNameActivity.this, LinkIdnoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("MOBILE_NUMBER", mobileNumber);
                    // FLOW_REGISTER makes LinkIdnoActivity run the ID-in-use check and read
                    // REGISTER_NAME.
                    bundle.putString("FROM","FLOW_REGISTER");
                    bundle.putString("REGISTER_NAME", name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        nameInput.requestFocus();
        nameInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) LorsaTraSdk.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameInput,0);
            }
        },100);

    }
}
