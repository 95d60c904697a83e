/*
 * Shows a form for the logged-in user's name, address, email, phone and birth date, prefilled from
 * the cached UserInfo, and sends edits through an AccountUpdateInfoReq. When the
 * REQUIRE_UPTATE_INFO argument carries a JSON description, the named fields get a localized hint
 * and the back action is turned off. Saving caches the new values and finishes the host activity.
 * The security link opens the password recovery screen and is hidden once the cached
 * secret-question flag is set. Skipping finishes the host without saving.
 */
package com.miterex.sdk.uisdk.account;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.miterex.sdk.R;
import com.miterex.sdk.internal.MiteRexSDKDebug;
import com.miterex.sdk.internal.RequestAsyncTask;
import com.miterex.sdk.internal.storage.MessageStorage;
import com.miterex.sdk.model.req.AccountUpdateInfoReq;
import com.miterex.sdk.model.res.AccountUpdateInfoRes;
import com.miterex.sdk.model.res.ErrorRes;
import com.miterex.sdk.model.res.UserInfo;
import com.miterex.sdk.uisdk.base.BaseFragment;
import com.miterex.sdk.uisdk.extend.ForgotPasswordFragment;
import com.miterex.sdk.utils.CacheUtils;
import com.miterex.sdk.utils.UIUtils;
import com.miterex.sdk.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class UpdateInformationFragment extends BaseFragment implements View.OnClickListener {

    private View controlView;
    private TextView txtMyID, btnSecurity;
    private EditText txtName, txtAddr, txtEmail, txtPhone, txtDob;
    private Button btnSave, btnSkip;
    private SimpleDateFormat myFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    /**
     * Static, so it is shared by all instances: the last newInstance call decides whether onError
     * reveals the skip button.
     */
    private static String start_from = "";
    public static final String AFTER_LOGIN = "AFTER_LOGIN";

    /**
     * JSON text from the REQUIRE_UPTATE_INFO argument, expected to hold a hint object with my and
     * en strings and a comma-separated fields string.
     */
    private String requireUpdateInfo;

    public static UpdateInformationFragment newInstance(String from) {
        start_from = from;
        Log.e("Update_From", from);
        UpdateInformationFragment fragment = new UpdateInformationFragment();
        return fragment;

    }

    public final static String REQUIRE_UPTATE_INFO = "REQUIRE_UPTATE_INFO";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            requireUpdateInfo = getArguments().getString(REQUIRE_UPTATE_INFO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        controlView = inflater.inflate(R.layout.fragment_update_information, container, false);
        return controlView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up through controlView, set in onCreateView, which is the same inflated
        // layout passed in as view.
        txtMyID = (TextView) controlView.findViewById(R.id.txtMyID);
        txtName = (EditText) controlView.findViewById(R.id.txtName);
        txtAddr = (EditText) controlView.findViewById(R.id.txtAddress);
        txtEmail = (EditText) controlView.findViewById(R.id.txtEmail);
        txtPhone = (EditText) controlView.findViewById(R.id.txtPhone);
        txtDob = (EditText) controlView.findViewById(R.id.txtDob);
        btnSave = (Button) controlView.findViewById(R.id.btnSave);
        btnSecurity = (TextView) controlView.findViewById(R.id.btnSecurity);
        btnSkip = (Button) controlView.findViewById(R.id.btnremindmelater);

        txtEmail.setTag("email");
        txtPhone.setTag("phone");

        txtDob.setOnClickListener(this);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateInfo(txtDob.getText().toString(), txtName.getText().toString(), txtEmail.getText().toString(), txtAddr.getText().toString(), txtPhone.getText().toString());
            }
        });
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getHostActivity().finishWithLoginedInformation(null);
            }
        });
        // Called before the prefill so the security link is hidden even when no cached UserInfo
        // exists; it is called again at the end of the prefill branch.
        checkUpdateSecurityQuestion();
        btnSecurity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putBoolean("FROM_UPDATE_INFO", true);
                getHostActivity().setView(ForgotPasswordFragment.newInstance(), true, args);
            }
        });
        txtMyID.setText(MessageStorage.getInstance().getString(R.string.your_myid) + " " + CacheUtils.getMyID());
        UserInfo userInfo = CacheUtils.getUserInfo();
        if (userInfo != null) {
            txtName.setText(userInfo.getName());
            txtAddr.setText(userInfo.getAddr());
            txtPhone.setText(userInfo.getPhone());
            txtEmail.setText(userInfo.getEmail());
            txtDob.setText(userInfo.getBirthDay());
            try {
                JSONObject checkUpdateInfo;
                // With no requirement the method returns here, skipping the enableBack call and
                // the second security check after the try block.
                if (Utils.isEmpty(requireUpdateInfo)) {
                    return;
                } else {
                    checkUpdateInfo = new JSONObject(requireUpdateInfo);
                }
                String hint;
                // Language code my_MM picks the my hint and every other language falls back to en;
                // a missing hint or key throws into the catch and leaves the plain hints.
                if (CacheUtils.getLanguage().equals("my_MM")) {
                    hint = checkUpdateInfo.getJSONObject("hint").getString("my");
                } else {
                    hint = checkUpdateInfo.getJSONObject("hint").getString("en");
                }
                String fields = checkUpdateInfo.getString("fields");
                if (!Utils.isEmpty(fields)) {
                    // The split is on bare commas without trimming, so phone,email marks both
                    // fields while phone, email marks only phone, because the second entry is "
                    // email".
                    String[] fieldsArr = fields.split(",");
                    if (fieldsArr != null && fieldsArr.length > 0) {

                        for (int i = 0; i < fieldsArr.length; i++) {
                            if (fieldsArr[i].equals("phone")) {
                                if (!Utils.isEmpty(hint)) {
                                    txtPhone.setHint(getString(R.string.phone) + " - " + hint);
                                }
                            }
                            if (fieldsArr[i].equals("email")) {
                                if (!Utils.isEmpty(hint)) {
                                    txtEmail.setHint(getString(R.string.email) + " - " + hint);
                                }
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                MiteRexSDKDebug.logExeption(exp);
            }

            // Back is turned off only when a requirement was given; an unparsable requirement
            // still reaches this line, since its exception is caught above.
            if (!Utils.isEmpty(requireUpdateInfo)) {
                getHostActivity().enableBack(false);
            }
            checkUpdateSecurityQuestion();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void checkUpdateSecurityQuestion() {
        // Reads CacheUtils.isUpdateSecretQA (MiteRexRes calls setUpdateSecretQA for any reply
        // carrying isUpdateSecretQA); once it is true the link is hidden, and this method never
        // shows it again.
        boolean checkUpdateSecurity = CacheUtils.isUpdateSecretQA();
        if (checkUpdateSecurity) {
            btnSecurity.setVisibility(View.GONE);
        }
    }

    private void updateInfo(final String dob, final String name, final String email, final String address, final String phone) {

        // Without a login nothing is sent and the tap has no visible effect.
        if (CacheUtils.isLogin()) {
            String token = CacheUtils.getMytoken();
            AccountUpdateInfoReq req = new AccountUpdateInfoReq(token, dob, name, email, address, phone);
            new RequestAsyncTask<>(getHostActivity(), AccountUpdateInfoRes.class, new RequestAsyncTask.OnRequestResponse<AccountUpdateInfoRes>() {
                @Override
                public void onSuccess(AccountUpdateInfoRes res) {
                    // The cache is updated only after the server accepts, so a failed save leaves
                    // the cached profile unchanged.
                    CacheUtils.UpdateInfo(name, email, phone, address, dob);
                    getHostActivity().finishWithLoginedInformation(null);
                    UIUtils.showToast(res.getReturnMessage());

                }

                @Override
                public void onError(ErrorRes error) {
                    handleCommonErrorRequest(error);
                    // After a failed save, the skip button appears only for fragments started with
                    // AFTER_LOGIN, letting that flow finish the host without the update.
                    if (start_from.equals(AFTER_LOGIN)) {
                        btnSkip.setVisibility(View.VISIBLE);
                    }

                }
            }).execute(req);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == txtDob.getId()) {
            final Calendar myCalendar = Calendar.getInstance();
            // An unparsable date is ignored and the picker opens on today's date.
            if (!Utils.isEmpty(txtDob.getText().toString())) {
                try {
                    Date date = myFormat.parse(txtDob.getText().toString());
                    myCalendar.setTime(date);
                } catch (ParseException exp) {
                }
            }
            DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // The Date constructor takes years since 1900 and a zero-based month, which
                    // DatePicker also supplies: picking 7 March 1995 gives year 1995 and
                    // monthOfYear 2, so new Date(95, 2, 7) formats as 1995-03-07.
                    Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                    txtDob.setText(myFormat.format(date));
                }
            };
            new DatePickerDialog(getContext(), date, myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    /**
     * Empty, so a back event routed here by the host does nothing.
     */
    @Override
    public void onBackPress() {

    }
}
