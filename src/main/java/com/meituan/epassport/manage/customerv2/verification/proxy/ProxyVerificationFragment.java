/*
 * Runs one step of an account-recovery flow: it collects a proxy's personal details, a phone
 * number with its SMS code and two uploaded images, then hands them to a VerificationPresenter for
 * submission. Views are bound in onViewCreated, and that pass also attaches a country-code
 * dropdown to the phone field and a countdown button to the code field. Each image goes through a
 * bottom sheet, a permission request and then a camera or gallery intent. onActivityResult then
 * turns the result into a file, checks its size and passes it to the presenter for upload. The
 * presenter reports back through the VerificationView callbacks at the end of the class, and the
 * pending* fields carry camera context across the activity round trip.
 */
package com.meituan.epassport.manage.customerv2.verification.proxy;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.CountryCodes;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.staterx.StateRxFactory;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.DropDownHelper;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.ValueDropDownItem;
import com.meituan.epassport.manage.FileUriUtils;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customerv2.AccountListView;
import com.meituan.epassport.manage.customerv2.CustomerTracker;
import com.meituan.epassport.manage.customerv2.viewModel.FindAccountViewModelHelper;
import com.meituan.epassport.manage.utils.PermissionDialog;
import com.meituan.epassport.manage.utils.PermissionRequester;
import com.meituan.epassport.manage.utils.UriPathUtils;
import com.meituan.epassport.manage.utils.download.ImageDownloadTask;
import com.squareup.okhttp.HttpUrl;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the view half of a presenter pair: the presenter is created in onCreate and released in
 * onDestroy, and it calls the overridden VerificationView methods with results.
 */
public class ProxyVerificationFragment extends BaseFragment implements VerificationView {

    public CustomerFormEditText legalPersonName;

    public CustomerFormEditText legalPersonCard;

    public ImageUploadView businessLicenseImage;

    public ImageUploadView authorizationImage;

    public CustomerFormEditText infoName;

    public CustomerFormEditText infoCard;

    public CustomerFormEditText infoPhone;

    public CustomerFormEditText authCode;

    public EPassportDropDown interCodeDropDown;

    public TextView downloadButton;

    public TextView exampleButton;

    public TextView preButton;

    public TextView nextButton;

    public LinearLayout legalInfoLayout;

    public CountdownButton codeButton;

    /**
     * Dialing code sent with both the SMS request and the final submission; it is set to 86 when
     * the dropdown is built and replaced by the index of the item the user picks.
     */
    public int countryCode;

    /**
     * Created on first use and then reused; its click listeners are rebound on every show so they
     * capture the current image type.
     */
    public BottomSheetDialog imageSourceDialog;

    public PermissionDialog permissionHelper;

    /**
     * Set just before the camera is launched and read back when request code 4 returns, because a
     * camera result does not say which image slot it was for.
     */
    public int pendingImageType;

    /**
     * Absolute path of the file the camera was told to write to; onActivityResult reads the
     * capture from here instead of from the result intent.
     */
    public String pendingImagePath;

    /**
     * The host activity, cast in onAttach; a host that does not implement AccountListView makes
     * that cast throw ClassCastException.
     */
    public AccountListView hostCallback;

    public VerificationProxy presenter;

    static {
        // Records this class's id with PaladinFacade once, when the class is loaded.
        PaladinFacade.recordId(-1619466286498278939L);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment; ImageDownloadTask gets this
     * handler and posts the downloaded file's uri back through it.
     */
    @SuppressLint("HandlerLeak")
    public Handler pdfHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only message code 1000 carries a downloaded PDF; any other code is ignored.
            if (msg.what != 1000) {
                return;
            }
            Bundle data = msg.getData();
            if (data == null) {
                return;
            }
            try {
                Uri uri = (Uri) data.get("uri");
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // NEW_TASK together with the read-uri grant lets an external viewer open and read
                // the file.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/pdf");
                // When no app can display PDFs this throws, and the exception is swallowed so the
                // screen stays as it is.
                startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored so the navigation buttons and the 2002 error path can move the host between
        // steps.
        hostCallback = (AccountListView) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new VerificationPresenter(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the popup so the dropdown window does not stay on screen after the fragment is
        // gone.
        if (interCodeDropDown != null) {
            interCodeDropDown.hidePopup();
        }
        // Drops any queued PDF message so a download that finishes late cannot launch a viewer
        // from a destroyed fragment.
        pdfHandler.removeMessages(1000);
        presenter.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        CustomerTracker.trackView(getActivity2(),
                "",
                "",
                ""
        );
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(PaladinFacade.recordResult(R.layout.customer_find_account_verification_proxy_layout),
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first: it creates codeButton, and bindClickListeners both subscribes
        // to the bound views and links codeButton to the phone field.
        bindViews(view);
        bindClickListeners();
    }

    public final void bindViews(View view) {
        legalInfoLayout = (LinearLayout) view.findViewById(R.id.proxy_legal_information);
        legalPersonName = (CustomerFormEditText) view.findViewById(R.id.proxy_legal_person_name);
        legalPersonCard = (CustomerFormEditText) view.findViewById(R.id.proxy_legal_person_crad);
        businessLicenseImage = (ImageUploadView) view.findViewById(R.id.proxy_business_license_image);
        authorizationImage = (ImageUploadView) view.findViewById(R.id.proxy_authorization_certificate_image);
        infoName = (CustomerFormEditText) view.findViewById(R.id.proxy_information_name);
        infoCard = (CustomerFormEditText) view.findViewById(R.id.proxy_information_card);
        infoPhone = (CustomerFormEditText) view.findViewById(R.id.proxy_information_phone);
        authCode = (CustomerFormEditText) view.findViewById(R.id.proxy_information_auth_code);
        downloadButton = (TextView) view.findViewById(R.id.authorization_down_load);
        exampleButton = (TextView) view.findViewById(R.id.authorization_example);
        preButton = (TextView) view.findViewById(R.id.pre_btn);
        nextButton = (TextView) view.findViewById(R.id.next_btn);
        // Check type 1 hides the legal-person section; submit uses the same test to skip
        // validating those two fields.
        if ((FindAccountViewModelHelper.getCheckType(getActivity2()) == 1)) {
            legalInfoLayout.setVisibility(View.GONE);
        }
        // These calls rely on infoPhone and authCode already being bound by the lookups above, and
        // each returns early if its field is null.
        initCountryCodeDropDown();
        initCodeButton();
    }

    public final void bindClickListeners() {
        // throttleFirst lets through the first tap and drops any further taps within the next
        // second, so a double tap cannot fire a handler twice.
        RxView.clicks(this.downloadButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::downloadAuthorization);
        RxView.clicks(this.exampleButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showAuthorizationTitleDialog);
        RxView.clicks(this.exampleButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::showAuthorizationExampleDialog);
        RxView.clicks(this.preButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onPreButtonClick);
        RxView.clicks(this.nextButton).throttleFirst(1, TimeUnit.SECONDS).subscribe(this::onNextClick);
        businessLicenseImage.setOnAddClickListener(this::onAddBusinessLicenseClick);
        authorizationImage.setOnAddClickListener(this::onAddAuthImageClick);
        // Links the enabled state of codeButton to the phone field's text; codeButton must already
        // exist, which initCodeButton ensures when authCode was found.
        StateRxFactory.create()
                .addObservable(infoPhone.getEditText())
                .addView(codeButton);
    }

    private void downloadAuthorization(Void v) {
        String url = "";
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // HttpUrl.parse returns null for strings that are not well-formed http or https URLs, so
        // only a parseable URL starts the download, whose result arrives through pdfHandler.
        if (null != HttpUrl.parse(url)) {
            ToastUtils.showToast(getContext(), url);
            new ImageDownloadTask(getContext(), pdfHandler, "pdf").execute(url);
        }
    }


    /**
     * Shows a TipsDialog with the authorization title, text and example image; its single button
     * dismisses it.
     */
    private void showAuthorizationTitleDialog(Void v) {
        TipsDialog.create(getActivity2())
                .setTitleRes(R.string.find_account_authorization_title)
                .setTipsRes(R.string.find_account_authorization_content)
                .setImageRes(PaladinFacade.recordResult(R.drawable.customer_find_account_authorization_example))
                .setButtonRes(R.string.epassport_i_know, Dialog::dismiss)
                .show();
    }

    private void showAuthorizationExampleDialog(Void v) {
        TipsDialog.create(getActivity2())
                .setTitleRes(R.string.find_account_authorization_title)
                .setTipsRes(R.string.find_account_authorization_content)
                .setImageRes(PaladinFacade.recordResult(R.drawable.customer_find_account_authorization_example))
                .setButtonRes(R.string.epassport_i_know, Dialog::dismiss)
                .show();
    }


    /**
     * Moves the host back one step; does nothing if the fragment was never attached.
     */
    private void onPreButtonClick(Void v) {
        if (hostCallback != null) {
            hostCallback.onBackStep();
        }
    }

    private void onNextClick(Void v) {
        submit();
    }

    /**
     * Builds the "get code" button in code and docks it at the right edge of the authCode field;
     * the click sends an SMS and the completion listener runs when the countdown ends.
     */
    public final void initCodeButton() {
        if (authCode == null) {
            return;
        }
        codeButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        codeButton.setLayoutParams(layoutParams);
        codeButton.setTextSize(14f);
        codeButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_FFFFFF));
        codeButton.setText(getString(R.string.epassport_retrieve_code));
        codeButton.setNeedThemeColor(true);
        codeButton.setTextEnableColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeButton.setOnClickListener(this::onSendCodeClick);
        codeButton.setCompletionListener(this::onCodeCountdownFinished);
        authCode.addRightView(codeButton);
    }

    public final void initCountryCodeDropDown() {
        if (infoPhone == null) {
            return;
        }
        // Default dialing code, used until the user picks an entry from the dropdown.
        countryCode = 86;
        interCodeDropDown = DropDownHelper.createDropDown(
                getActivity(),
                CountryCodes.countryCodes,
                getString(R.string.epassport_phone_inter_code_default),
                this::onCountryCodeSelected
        );
        // createDropDown may return null, and in that case the phone field is shown without a
        // country-code selector.
        if (interCodeDropDown != null) {
            infoPhone.addLeftView(interCodeDropDown);
        }
    }

    private void onCountryCodeSelected(Object item) {
        if (item instanceof ValueDropDownItem) {
            ValueDropDownItem valueDropDownItem = (ValueDropDownItem) item;
            interCodeDropDown.setText(valueDropDownItem.getValue());
            // The item's index, not its displayed value, becomes countryCode, which the SMS
            // request and submission both send.
            countryCode = valueDropDownItem.getIndex();
        }
    }

    private void onSendCodeClick(View v) {
        // Spaces are removed so that input such as "138 0000 0000" is sent as "13800000000".
        String phone = infoPhone.getText().replace(" ", "");
        if (TextUtils.isEmpty(phone)) {
            showToast(R.string.epassport_mobile_can_not_be_null);
            return;
        }
        // On success the presenter calls onSmsCodeSent, which shows a toast and starts the
        // countdown.
        presenter.sendSmsCode(
                FindAccountViewModelHelper.getAccountId(getActivity2()),
                FindAccountViewModelHelper.getFindCategory(getActivity2()),
                this.countryCode,
                phone
        );
    }

    private void onCodeCountdownFinished() {
        // Re-enables the button once its countdown has finished.
        codeButton.enableIfFinished();
    }

    private void onAddBusinessLicenseClick() {
        // Type 2 marks the business license slot; the same number is later the gallery request
        // code and the key for imageViewForType.
        showImageSourceDialog(2);
    }

    private void onAddAuthImageClick() {
        // Type 3 marks the authorization certificate slot, with the same three uses as type 2.
        showImageSourceDialog(3);
    }

    /**
     * Reuses the single bottom sheet and rebinds both options so each tap passes the image type of
     * the slot that opened it.
     */
    public final void showImageSourceDialog(int imageType) {
        if (imageSourceDialog == null) {
            imageSourceDialog = new BottomSheetDialog(getContext());
            imageSourceDialog.setContentView(PaladinFacade.recordResult(R.layout.dialog_take_phote_select_image));
        }
        View take_photo = imageSourceDialog.findViewById(R.id.take_photo);
        if (take_photo != null) {
            take_photo.setOnClickListener(v -> onTakePhotoClick(imageType, v));
        }
        View select_image = imageSourceDialog.findViewById(R.id.select_image);
        if (select_image != null) {
            select_image.setOnClickListener(v -> onSelectImageClick(imageType, v));
        }
        imageSourceDialog.show();
    }

    private void onTakePhotoClick(int type, View v) {
        showImageSourcePicker(0, type);
    }

    private void onSelectImageClick(int type, View v) {
        showImageSourcePicker(1, type);
    }

    /**
     * Source 0 is the camera and 1 is the gallery; the sheet is dismissed only after the
     * permission is granted and the intent is launched.
     */
    public final void showImageSourcePicker(final int source, final int type) {
        PermissionRequester.getInstance().requestPermissions(getActivity(),
                "",
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onFinished(boolean success) {
                        if (success) {
                            if (source == 0) {
                                captureImage(type);
                                imageSourceDialog.dismiss();
                            } else if (source == 1) {
                                pickImageFromGallery(type);
                                imageSourceDialog.dismiss();
                            }
                        } else {
                            // On denial a PermissionDialog is created once and shown only if it is
                            // not already visible, so repeated denials do not stack dialogs.
                            if (permissionHelper == null) {
                                permissionHelper = new PermissionDialog(getActivity(), true);
                            }
                            if (!permissionHelper.isDialogShowing()) {
                                permissionHelper.showPermissionDialog(
                                        "", "");
                            }
                        }
                    }

                    @Override
                    public void onPermissionResult(String s, boolean b) {

                    }
                },
                new String[]{"Storage", "Camera"});
    }

    public final void captureImage(int type) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // resolveActivity returns null when no app can take pictures, and then no capture starts.
        if (takePictureIntent.resolveActivity(getContext().getPackageManager()) != null) {
            pendingImageType = type;
            // The file name comes from the slot, for example type 2 gives "2.png" in the app's
            // external Pictures folder, so a second capture for a slot overwrites the first.
            String imageFileName = type + ".png";
            File imageFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), imageFileName);
            pendingImagePath = imageFile.getAbsolutePath();
            // With EXTRA_OUTPUT set, the camera writes to this file, which is why the path is kept
            // in pendingImagePath for the result.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUriUtils.toFileUri(imageFile));
            // request code 4 marks a camera capture
            startActivityForResult(takePictureIntent, 4);
        }
    }

    public final void pickImageFromGallery(int type) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The slot type (2 or 3) is the request code, so onActivityResult can tell the slots apart
        // and never mistakes a pick for camera code 4.
        startActivityForResult(intent, type);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Every exit from this method calls PrivacyAopHelper.end, so begin and end always come in
        // pairs.
        PrivacyAopHelper.begin();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            PrivacyAopHelper.end();
            return;
        }
        int requestType;
        String picturePath;
        // A camera result takes its path and slot from the pending fields; a gallery result takes
        // the path from the returned uri and the slot from the request code.
        if (requestCode == 4) {
            picturePath = pendingImagePath;
            requestType = pendingImageType;
        } else if (data != null) {
            Uri pickedImage = data.getData();
            picturePath = UriPathUtils.getPath(getContext(), pickedImage, "");
            // A uri that cannot be resolved to a file path cancels the upload without any message.
            if (TextUtils.isEmpty(picturePath)) {
                PrivacyAopHelper.end();
                return;
            }
            requestType = requestCode;
        } else {
            // Type 0 maps to no view, and the null path stops processing on the next check.
            requestType = 0;
            picturePath = null;
        }
        if (picturePath == null) {
            PrivacyAopHelper.end();
            return;
        }
        final File uploadFile = new File(picturePath);
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a file of exactly that size is
        // rejected as well.
        if (uploadFile.length() >= 10 * 1024 * 1024) {
            ToastUtils.showToast(getContext(), "\u4e0a\u4f20\u56fe\u7247\u5927\u5c0f\u4e0d\u80fd\u8d85\u8fc710M");
            PrivacyAopHelper.end();
            return;
        }
        // An unknown type gives a null view, and uploadImage then does nothing.
        uploadImage(imageViewForType(requestType), uploadFile);
        PrivacyAopHelper.end();
    }

    // 2: business license image, 3: authorization certificate image
    public final ImageUploadView imageViewForType(int type) {
        // Any other type, including 0 and the camera request code 4, returns null.
        if (type == 3) {
            return authorizationImage;
        } else if (type == 2) {
            return businessLicenseImage;
        }
        return null;
    }

    public final void uploadImage(ImageUploadView view, File file) {
        // The view is set to UPLOADING before the request; the presenter later reports back
        // through showUploadedFile or showUploadError.
        if (view != null && file != null) {
            view.setUploadState(ImageUploadView.UploadState.UPLOADING, null);
            presenter.uploadFile3(view, file);
        }
    }

    public final void submit() {
        String name = infoName.getText();
        String card = infoCard.getText();
        String phone = infoPhone.getText();
        String authCodeT = authCode.getText();
        String legalPersonNameT = "";
        String legalPersonCardT = "";
        // When the check type is 1, the legal-person values stay empty strings and are sent as
        // such.
        if (!(FindAccountViewModelHelper.getCheckType(getActivity2()) == 1)) {
            legalPersonNameT = legalPersonName.getText();
            legalPersonCardT = legalPersonCard.getText();
            if (TextUtils.isEmpty(legalPersonNameT) || TextUtils.isEmpty(legalPersonCardT)) {
                ToastUtils.showToast(getContext(), "\u8bf7\u5b8c\u5584\u7528\u6237\u4fe1\u606f");
                return;
            }
        }
        // All four contact fields and both uploaded images must be present; if any one is missing,
        // a single toast is shown and nothing is sent.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(card) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCodeT) || businessLicenseImage.getUploadImage() == null || authorizationImage.getUploadImage() == null) {
            ToastUtils.showToast(getContext(), "\u8bf7\u5b8c\u5584\u7528\u6237\u4fe1\u606f");
            return;
        }

        // The outcome arrives through the VerificationView callbacks, and error code 2002 is
        // handled in onError2.
        presenter.submitVerifyInfo(
                FindAccountViewModelHelper.getAccountId(getActivity2()),
                FindAccountViewModelHelper.getFindCategory(getActivity2()),
                legalPersonNameT,
                legalPersonCardT,
                name,
                card,
                countryCode,
                phone,
                authCodeT,
                businessLicenseImage.getUploadImage(),
                authorizationImage.getUploadImage()
        );
    }


    @Override
    public void onSmsCodeSent() {
        // The context may already be null if the fragment detached while the request was running.
        if (getContext() != null) {
            ToastUtils.showToast(getContext(), getString(R.string.epassport_sms_send_success));
        }
        // Starting the countdown blocks further code requests until onCodeCountdownFinished
        // re-enables the button.
        if (codeButton != null) {
            codeButton.startCountdown();
        }
    }

    @Override
    public void showUploadedFile(ImageUploadView view, UploadFileInfo.FileInfo info) {

    }

    @Override
    public void showUploadError(ImageUploadView view, Throwable error) {
        // Only server-side errors show a toast; any other upload failure passes with no message.
        if (error instanceof ServerException) {
            ToastUtils.showToast(getContext(), "");
        }
    }

    @Override
    public void onError2(Throwable error) {
        if (error instanceof ServerException) {
            ServerException serverException = (ServerException) error;
            // Code 2002 counts as a reason to advance: the host moves to its next step and this
            // fragment is popped from the back stack.
            if (serverException.getCode() == 2002) {
                if (hostCallback != null) {
                    hostCallback.nextStep();
                    getFragmentManager().popBackStack();
                }
            } else {
                ToastUtils.showToast(getContext(), serverException.getErrorMessage());
            }
            // Every server error is tracked with its code, both 2002 and any other; errors that
            // are not ServerException are neither shown nor tracked.
            CustomerTracker.trackClickWithResult(getActivity2(),
                    "",
                    "",
                    "",
                    serverException.code
            );
        }
    }

    @Override
    public void hideLoading() {
        setLoadingVisible(false);
    }

    @Override
    public void showLoading() {
        setLoadingVisible(true);
    }

    @Override
    public FragmentActivity getActivity2() {
        // Returns null once the fragment is detached, and the FindAccountViewModelHelper lookups
        // take this value.
        return getActivity();
    }

    @Override
    public void showError(Throwable error) {
        // Other error types are ignored here.
        if (error instanceof ServerException) {
            ToastUtils.showToast(getContext(), ((ServerException) error).getErrorMessage());
        }
    }

}
