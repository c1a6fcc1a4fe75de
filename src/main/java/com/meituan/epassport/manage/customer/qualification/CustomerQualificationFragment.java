/*
 * Runs one step of a customer-verification flow. It shows read-only account details, collects
 * images for five upload slots and submits them with enterprise fields through a
 * QualificationPresenter. onCreate builds the presenter with this fragment as its view, and
 * onViewCreated then binds views, loads values from CustomerViewModelHelper and attaches
 * listeners, in that order because each step uses fields the one before sets. A slot's add button
 * opens a bottom sheet, the chosen source passes a permission check, and the camera or gallery
 * result returns through onActivityResult, which maps a code from 10 to 14 back to the slot and
 * starts its upload. A finished license upload starts recognition, whose result fills the
 * enterprise fields. Submit outcomes are relayed to the host activity through CustomerLoadView.
 */
package com.meituan.epassport.manage.customer.qualification;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rentenia.android.sellermp.R;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.privacy.aop.PrivacyAopHelper;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.ThemeHolder;
import com.meituan.epassport.base.utils.ToastUtils;
import com.meituan.epassport.manage.FileUriUtils;
import com.meituan.epassport.manage.customer.AccountFindType;
import com.meituan.epassport.manage.customer.CustomerLoadView;
import com.meituan.epassport.manage.customer.model.CustomerTo;
import com.meituan.epassport.manage.customer.model.RecognizeLicenseInfo;
import com.meituan.epassport.manage.customer.model.UploadFileInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.view.ImageUploadView;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelHelper;
import com.meituan.epassport.manage.utils.PermissionDialog;
import com.meituan.epassport.manage.utils.PermissionRequester;
import com.meituan.epassport.manage.utils.UriPathUtils;
import com.meituan.epassport.manage.utils.download.ImageDownloadTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.HttpUrl;

import java.io.File;

/**
 * The constructor and each non-static method apart from the empty onUploadSucceeded first ask
 * PatchProxy.isSupport about their own numeric id. When that returns true, the call goes to
 * PatchProxy.accessDispatch and the rest of the body is skipped, and methods with a return value
 * return what the dispatch returns. Keep that guard first in any method that has one.
 */
public class CustomerQualificationFragment extends BaseFragment implements QualificationView {

    /**
     * Built in the constructor with the no-argument Handler constructor, so it is tied to the
     * Looper of the thread that constructs the fragment. onDownloadClick hands it to the download
     * task, and onDestroy clears its pending 1000 messages.
     */
    @SuppressLint("HandlerLeak")
    public Handler pdfHandler;
    /**
     * Static, so all instances share it; each guard passes it to PatchProxy.isSupport together
     * with that method's id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first showImageSourceDialog call and reused afterwards; the permission
     * callback dismisses it after starting the camera or gallery.
     */
    public BottomSheetDialog bottomSheetDialog;
    /**
     * Filled in initData from CustomerViewModelHelper.getAccountId and passed to both
     * recognizeLicense2 and submitInfo.
     */
    public String userToken;
    /**
     * companyId and bizId are filled in initData from getRequestCode and getResponseCode, and are
     * only forwarded to submitInfo.
     */
    public String companyId;
    public String bizId;
    /**
     * The host activity, cast in onAttach; the null checks before each use mean the back,
     * submit-success and submit-error paths do nothing rather than fail when it is unset.
     */
    public CustomerLoadView callback;
    /**
     * Created in onCreate with this fragment as its view, before any view exists.
     */
    public QualificationPresenter presenter;
    public TextView preButton;
    public TextView nextButton;
    /**
     * Absolute path of the file the camera was told to write. onActivityResult takes the captured
     * file from here rather than from the returned intent.
     */
    public String imagePath;
    /**
     * Slot code, 10 to 14, of the pending camera capture. Every capture uses the single request
     * code 15, so the slot can only be recovered from this field.
     */
    public int captureIndex;

    /**
     * Display-only fields: bindListeners makes their edit texts non-focusable, and initData and
     * restoreFormText write the cached values below into them.
     */
    public CustomerFormEditText managerAccount,
            customerName,
            phoneNum;
    /**
     * Cached in initData so restoreFormText can rewrite the three display fields on every onResume
     * without reading CustomerViewModelHelper again.
     */
    public String phoneNumber,
            managerAccountValue,
            customerNameValue;
    /**
     * With 1, the hand-held ID image is shown and the license and enterprise fields are hidden; 2
     * does the reverse. Any other value leaves the layout's own visibility. The value is also
     * forwarded to submitInfo.
     */
    public int submitMode;

    /**
     * Title above the first image slot; initData sets its text according to submitMode.
     */
    public TextView firstImageTitle;

    /**
     * Upload slots. getImageUploadView maps code 10 to idcardFrontImage, 11 to idcardBackImage, 12
     * to handIdcardImage, 13 to licenseImage and 14 to applyImage. Each add button passes the same
     * code to showImageSourceDialog.
     */
    public ImageUploadView handIdcardImage,
            licenseImage,
            idcardFrontImage,
            idcardBackImage,
            applyImage;

    /**
     * Made visible only in submit mode 2 by initData.
     */
    public LinearLayout enterpriseLayout;

    /**
     * Filled by onLicenseRecognized and read by submitCustomer into CustomerTo; submitCustomer
     * reads them in both submit modes.
     */
    public CustomerFormEditText enterpriseName,
            enterprisePersonName,
            licenseNum;

    public TextView downloadApplyPaper;

    /**
     * Built the first time a permission request finishes without a grant, then reused; it is shown
     * only while it is not already showing.
     */
    public PermissionDialog permissionDialog;
    static {
        PaladinFacade.recordId(-3674104982608998028L);
    }

    /**
     * Only builds pdfHandler. Its handler reacts to message 1000 whose data Bundle holds a Uri
     * under "uri", and opens it with an ACTION_VIEW intent typed application/pdf. NEW_TASK and the
     * read-URI grant let an outside viewer open it. Any exception, such as no viewer app, a value
     * of another type under "uri" or a detached fragment, is swallowed, so the message is dropped.
     */
    public CustomerQualificationFragment() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12180335)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12180335);
        } else {
            pdfHandler = new Handler() {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    Bundle data;
                    // Messages with any other code, or with no data Bundle, are ignored.
                    if (msg.what == 1000 && (data = msg.getData()) != null) {
                        try {
                            Uri uri = (Uri) data.get("uri");
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/pdf");
                            CustomerQualificationFragment.this.startActivity(intent);
                        } catch (Exception ignored) {
                        }
                    }
                }
            };
        }
    }

    /**
     * Camera option of the bottom sheet; the view argument is unused, and 0 tells
     * checkPermissionAndPick to take a photo for slot code index.
     */
    private void onTakePhotoClick(int index, View v) {
        Object[] objArr = {Integer.valueOf(index), v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9671750)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9671750);
        } else {
            checkPermissionAndPick(0, index);
        }
    }

    /**
     * Gallery option of the bottom sheet; 1 tells checkPermissionAndPick to open the image picker
     * for slot code index.
     */
    private void onSelectImageClick(int index, View v) {
        Object[] objArr = {Integer.valueOf(index), v};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5671205)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5671205);
        } else {
            checkPermissionAndPick(1, index);
        }
    }

    /**
     * Order matters here. bindViews must fill the view fields before initData writes into them and
     * before bindListeners attaches to them; calling them in another order throws
     * NullPointerException.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {view, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6145519)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6145519);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("");
        bindViews(view);
        initData();
        bindListeners();
    }

    /**
     * Wires each slot's add button to a handler that opens the source dialog with that slot's
     * code. It also wires the license slot's load-success event to recognition, and the download,
     * back and submit text buttons to their handlers.
     */
    public final void bindListeners() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7483359)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7483359);
            return;
        }
        // Non-focusable edit texts keep the account, name and phone fields display-only; their
        // contents come from initData and restoreFormText.
        this.managerAccount.getEditText().setFocusable(false);
        this.customerName.getEditText().setFocusable(false);
        this.phoneNum.getEditText().setFocusable(false);
        this.handIdcardImage.setOnAddClickListener(new ImageUploadView.OnAddClickListener() {
            @Override
            public final void onAddClick() {
                CustomerQualificationFragment.this.onHandIdcardAddClick();
            }
        });
        this.licenseImage.setOnAddClickListener(new ImageUploadView.OnAddClickListener() {
            @Override
            public final void onAddClick() {
                CustomerQualificationFragment.this.onLicenseAddClick();
            }
        });
        // Only the license slot reports a finished upload here. Its file URL starts license
        // recognition, and the recognition result fills the enterprise fields.
        this.licenseImage.setOnLoadSuccessListener(new ImageUploadView.OnLoadSuccessListener() {
            @Override
            public final void onLoadSuccess(String fileUrl) {
                CustomerQualificationFragment.this.onLicenseUploaded(fileUrl);
            }
        });
        this.idcardFrontImage.setOnAddClickListener(new ImageUploadView.OnAddClickListener() {
            @Override
            public final void onAddClick() {
                CustomerQualificationFragment.this.onIdcardFrontAddClick();
            }
        });
        this.idcardBackImage.setOnAddClickListener(new ImageUploadView.OnAddClickListener() {
            @Override
            public final void onAddClick() {
                CustomerQualificationFragment.this.onIdcardBackAddClick();
            }
        });
        this.applyImage.setOnAddClickListener(new ImageUploadView.OnAddClickListener() {
            @Override
            public final void onAddClick() {
                CustomerQualificationFragment.this.onApplyImageAddClick();
            }
        });
        this.downloadApplyPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomerQualificationFragment.this.onDownloadClick(view);
            }
        });
        this.preButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomerQualificationFragment.this.onPreClick(view);
            }
        });
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                CustomerQualificationFragment.this.onSubmitClick(view);
            }
        });
    }

    /**
     * The code passed here must match getImageUploadView: 13 selects licenseImage when the chosen
     * image comes back.
     */
    private void onLicenseAddClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10465423)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10465423);
        } else {
            showImageSourceDialog(13);
        }
    }

    /**
     * Code 10 maps back to idcardFrontImage in getImageUploadView.
     */
    private void onIdcardFrontAddClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9427217)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9427217);
        } else {
            showImageSourceDialog(10);
        }
    }

    /**
     * Code 11 maps back to idcardBackImage in getImageUploadView.
     */
    private void onIdcardBackAddClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7118166)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7118166);
        } else {
            showImageSourceDialog(11);
        }
    }

    /**
     * Code 12 maps back to handIdcardImage in getImageUploadView.
     */
    private void onHandIdcardAddClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7118815)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7118815);
        } else {
            showImageSourceDialog(12);
        }
    }

    /**
     * Code 14 maps back to applyImage in getImageUploadView.
     */
    private void onApplyImageAddClick() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15770833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15770833);
        } else {
            showImageSourceDialog(14);
        }
    }

    /**
     * Sends the uploaded file's URL with userToken for recognition; the fragment handles a
     * recognition result in onLicenseRecognized and a failure in onRecognizeFailed.
     */
    private void onLicenseUploaded(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 618081)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 618081);
        } else {
            this.presenter.recognizeLicense2(this.userToken, url);
        }
    }

    /**
     * A download starts only when the URL passes both the non-empty check and HttpUrl.parse, which
     * returns null for anything that is not a well-formed http or https URL. The task is given
     * pdfHandler and the type "pdf", which links it to the handler that opens a PDF viewer on
     * message 1000.
     */
    private void onDownloadClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2497889)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2497889);
            return;
        }
        if (!TextUtils.isEmpty("") && HttpUrl.parse("") != null) {
            ToastUtils.showToast(getContext(), "");
            new ImageDownloadTask(getContext(), pdfHandler, "pdf").execute("");
        }
    }

    /**
     * The back button only asks the host activity to show loading, and does nothing when no host
     * is attached.
     */
    private void onPreClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11242451)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11242451);
            return;
        }
        CustomerLoadView customerLoadView = this.callback;
        if (customerLoadView != null) {
            customerLoadView.showLoading();
        }
    }

    private void onSubmitClick(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3560124)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3560124);
        } else {
            submitCustomer();
        }
    }

    /**
     * Gathers everything for one submitInfo call: the enterprise fields wrapped in CustomerTo, the
     * ids from initData, submitMode and the password held by CustomerViewModelHelper. It adds the
     * five slots' uploads in the order apply, front, back, hand-held, license, plus a flag that is
     * true only when the work type is FORGET_PASSWORD. Values go as they stand, and the argument
     * order must match submitInfo's parameters.
     */
    public final void submitCustomer() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12706204)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12706204);
            return;
        }
        // The enterprise fields are read in mode 1 as well, where initData hides them, so whatever
        // text they hold is sent.
        CustomerTo customerTo = new CustomerTo(this.enterpriseName.getText(), this.enterprisePersonName.getText(), this.licenseNum.getText());
        this.presenter.submitInfo(this.userToken, this.companyId, this.bizId, customerTo, this.submitMode, CustomerViewModelHelper.getPassword(getActivity()), this.applyImage.getUploadImage(), this.idcardFrontImage.getUploadImage(), this.idcardBackImage.getUploadImage(), this.handIdcardImage.getUploadImage(), this.licenseImage.getUploadImage(), CustomerViewModelHelper.getWorkType(getActivity()) == AccountFindType.FORGET_PASSWORD);
    }

    /**
     * Reads every value through CustomerViewModelHelper with the host activity, so it must run
     * after onAttach and after bindViews. With submitMode 2, for example, handIdcardImage is
     * hidden and licenseImage, enterpriseLayout and licenseNum are shown.
     */
    public final void initData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 944968)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 944968);
            return;
        }
        this.userToken = CustomerViewModelHelper.getAccountId(getActivity());
        this.companyId = CustomerViewModelHelper.getRequestCode(getActivity());
        this.bizId = CustomerViewModelHelper.getResponseCode(getActivity());
        this.submitMode = CustomerViewModelHelper.getCheckType(getActivity());
        this.phoneNumber = CustomerViewModelHelper.getPhone(getActivity());
        this.managerAccountValue = CustomerViewModelHelper.getLogin(getActivity());
        this.customerNameValue = CustomerViewModelHelper.getCustomerName(getActivity());
        this.customerName.setText(this.customerNameValue);
        this.managerAccount.setText(this.managerAccountValue);
        this.phoneNum.setText(this.phoneNumber);
        // Only modes 1 and 2 change visibility; any other value leaves every view as the layout
        // declared it.
        int i = this.submitMode;
        if (i == 1) {
            this.firstImageTitle.setText("手持身份证照片");
            this.handIdcardImage.setVisibility(View.VISIBLE);
            this.licenseImage.setVisibility(View.GONE);
            this.enterpriseLayout.setVisibility(View.GONE);
            this.licenseNum.setVisibility(View.GONE);
        } else if (i == 2) {
            this.firstImageTitle.setText("");
            this.handIdcardImage.setVisibility(View.GONE);
            this.licenseImage.setVisibility(View.VISIBLE);
            this.enterpriseLayout.setVisibility(View.VISIBLE);
            this.licenseNum.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Repeats the title reset done in onViewCreated each time the fragment becomes visible again
     * after being hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        Object[] objArr = {Byte.valueOf(hidden ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11354352)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11354352);
            return;
        }
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getActivity().setTitle("");
        }
    }

    /**
     * Each cast assumes the layout inflated in onCreateView holds these ids with these view types.
     * A missing id leaves a null field that later calls dereference.
     */
    public final void bindViews(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16139294)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16139294);
            return;
        }
        this.preButton = (TextView) view.findViewById(R.id.pre_btn);
        this.nextButton = (TextView) view.findViewById(R.id.next_btn);
        this.preButton.setTextColor(ThemeHolder.config.getThemeColor());
        // SRC_IN tints the button's background drawable with the theme color while keeping the
        // drawable's shape and transparency.
        this.nextButton.getBackground().setColorFilter(ThemeHolder.config.getThemeColor(), PorterDuff.Mode.SRC_IN);
        this.managerAccount = (CustomerFormEditText) view.findViewById(R.id.manager_account);
        this.customerName = (CustomerFormEditText) view.findViewById(R.id.customer_name);
        this.phoneNum = (CustomerFormEditText) view.findViewById(R.id.change_phone_num);
        this.firstImageTitle = (TextView) view.findViewById(R.id.first_image_title);
        this.handIdcardImage = (ImageUploadView) view.findViewById(R.id.hand_idcard_image);
        this.licenseImage = (ImageUploadView) view.findViewById(R.id.license_image);
        this.idcardFrontImage = (ImageUploadView) view.findViewById(R.id.idcard_front_image);
        this.idcardBackImage = (ImageUploadView) view.findViewById(R.id.idcard_back_image);
        this.applyImage = (ImageUploadView) view.findViewById(R.id.apply_image);
        this.enterpriseLayout = (LinearLayout) view.findViewById(R.id.enterprise_layout);
        this.enterpriseName = (CustomerFormEditText) view.findViewById(R.id.enterprise_name);
        this.enterprisePersonName = (CustomerFormEditText) view.findViewById(R.id.enterprise_person_name);
        this.licenseNum = (CustomerFormEditText) view.findViewById(R.id.license_num);
        this.downloadApplyPaper = (TextView) view.findViewById(R.id.down_load_apply_paper);
        this.downloadApplyPaper.setTextColor(ThemeHolder.config.getThemeColor());
    }

    /**
     * The cast requires the host to implement CustomerLoadView; any other host makes it throw
     * ClassCastException during attach.
     */
    @Override
    public void onAttach(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 271215)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 271215);
            return;
        }
        super.onAttach(context);
        this.callback = (CustomerLoadView) context;
    }

    /**
     * The dialog is built once, but both options get fresh listeners on every call so they carry
     * the current slot code. Opening slot 11 after slot 10, for example, rebinds both options to
     * 11. An option view that is not found is skipped rather than failing.
     */
    public final void showImageSourceDialog(int queryCode) {
        Object[] objArr = {Integer.valueOf(queryCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10189691)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10189691);
            return;
        }
        if (this.bottomSheetDialog == null) {
            this.bottomSheetDialog = new BottomSheetDialog(getContext());
            this.bottomSheetDialog.setContentView(PaladinFacade.recordResult(R.layout.dialog_take_phote_select_image));
        }
        View takeImageView = this.bottomSheetDialog.findViewById(R.id.take_photo);
        if (takeImageView != null) {
            takeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomerQualificationFragment.this.onTakePhotoClick(queryCode, view);
                }
            });
        }
        View selectImageView = this.bottomSheetDialog.findViewById(R.id.select_image);
        if (selectImageView != null) {
            selectImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    CustomerQualificationFragment.this.onSelectImageClick(queryCode, view);
                }
            });
        }
        this.bottomSheetDialog.show();
    }

    /**
     * useAsk picks the source and queryCode the slot. Both sources request storage and camera
     * together, and only the combined outcome in onFinished counts; per-permission results are
     * ignored. On a grant the chosen action starts and the bottom sheet is dismissed. Otherwise a
     * PermissionDialog is created once and shown unless it is already on screen.
     */
    public final void checkPermissionAndPick(final int useAsk, final int queryCode) {
        Object[] objArr = {Integer.valueOf(useAsk), Integer.valueOf(queryCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 988951)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 988951);
            return;
        }
        PermissionRequester.getInstance().requestPermissions(getActivity(), "", new PermissionRequester.PermissionCallback() {
            @Override
            public void onPermissionResult(String permission, boolean isGranted) {
            }

            @Override
            public void onFinished(boolean isGranted) {
                if (isGranted) {
                    // 0 takes a photo, 1 picks one from the gallery
                    int i = useAsk;
                    if (i == 0) {
                        CustomerQualificationFragment.takePhotoOf(CustomerQualificationFragment.this, queryCode);
                        CustomerQualificationFragment.getBottomSheetDialog(CustomerQualificationFragment.this).dismiss();
                        return;
                    } else if (i == 1) {
                        CustomerQualificationFragment.pickImageOf(CustomerQualificationFragment.this, queryCode);
                        CustomerQualificationFragment.getBottomSheetDialog(CustomerQualificationFragment.this).dismiss();
                        return;
                    } else {
                        return;
                    }
                }
                if (CustomerQualificationFragment.getPermissionDialog(CustomerQualificationFragment.this) == null) {
                    CustomerQualificationFragment.setPermissionDialog(CustomerQualificationFragment.this, new PermissionDialog(CustomerQualificationFragment.this.getActivity(), true));
                }
                if (!CustomerQualificationFragment.getPermissionDialog(CustomerQualificationFragment.this).isDialogShowing()) {
                    CustomerQualificationFragment.getPermissionDialog(CustomerQualificationFragment.this).showPermissionDialog("", "");
                }
            }
        }, new String[]{"Storage", "Camera"});
    }

    /**
     * These static accessors let the anonymous permission callback reach the fragment's dialogs
     * and its pick and photo methods through the fragment passed in.
     */
    public static BottomSheetDialog getBottomSheetDialog(CustomerQualificationFragment fragment) {
        return fragment.bottomSheetDialog;
    }

    public static PermissionDialog getPermissionDialog(CustomerQualificationFragment fragment) {
        return fragment.permissionDialog;
    }

    public static PermissionDialog setPermissionDialog(CustomerQualificationFragment fragment, PermissionDialog dialog) {
        fragment.permissionDialog = dialog;
        return dialog;
    }

    public static void pickImageOf(CustomerQualificationFragment fragment, int queryCode) {
        fragment.pickImageFromGallery(queryCode);
    }

    public static void takePhotoOf(CustomerQualificationFragment fragment, int queryCode) {
        fragment.takePhoto(queryCode);
    }

    /**
     * Does nothing when no activity can handle IMAGE_CAPTURE. Otherwise the slot code and target
     * path are stored before launch, because the result comes back under request code 15 for every
     * slot. The file is named after the slot, so slot 12 writes 12.png under the app's external
     * Pictures directory and a retake of that slot reuses the name.
     */
    public final void takePhoto(int queryCode) {
        Object[] objArr = {Integer.valueOf(queryCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 146177)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 146177);
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            this.captureIndex = queryCode;
            File tempFile = new File(getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), queryCode + ".png");
            this.imagePath = tempFile.getAbsolutePath();
            // "output" is the EXTRA_OUTPUT key, which asks the camera app to write the full image
            // to this file.
            intent.putExtra("output", FileUriUtils.toFileUri(tempFile));
            startActivityForResult(intent, 15);
        }
    }

    /**
     * Uses the slot code itself as the request code, so onActivityResult recovers the slot from
     * requestCode; codes 10 to 14 never clash with the camera's 15.
     */
    public final void pickImageFromGallery(int queryCode) {
        Object[] objArr = {Integer.valueOf(queryCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5242824)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5242824);
        } else {
            startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), queryCode);
        }
    }

    /**
     * Every exit after beginActivityResult calls endActivityResult, so any new return path must do
     * the same. A result is dropped when it is not RESULT_OK, when a gallery intent is missing,
     * when its Uri resolves to an empty path, or when the file is 10485760 bytes or larger, the
     * limit the toast names. Otherwise the file goes to the slot for its code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Object[] objArr = {Integer.valueOf(requestCode), Integer.valueOf(resultCode), data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3526847)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3526847);
            return;
        }
        PrivacyAopHelper.beginActivityResult();
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            PrivacyAopHelper.endActivityResult();
            return;
        }
        String filePath = null;
        int queryCode = 0;
        // 15 is the camera capture; gallery picks use the target view's code as request code
        if (requestCode == 15) {
            filePath = this.imagePath;
            queryCode = this.captureIndex;
        } else if (data != null) {
            Uri imageUri = data.getData();
            filePath = UriPathUtils.getPath(getContext(), imageUri, "");
            if (!TextUtils.isEmpty(filePath)) {
                queryCode = requestCode;
            } else {
                PrivacyAopHelper.endActivityResult();
                return;
            }
        }
        if (filePath == null) {
            PrivacyAopHelper.endActivityResult();
            return;
        }
        File imageFile = new File(filePath);
        // File.length returns 0 for a file that does not exist, so a capture that wrote nothing
        // still passes this size check.
        if (imageFile.length() >= 10485760) {
            ToastUtils.showToast(getContext(), "上传图片大小不能超过10M");
            PrivacyAopHelper.endActivityResult();
            return;
        }
        // An unknown code yields null, which uploadImage ignores; a gallery result with
        // requestCode 13, for example, reaches licenseImage.
        ImageUploadView imageUploadView = getImageUploadView(queryCode);
        uploadImage(imageUploadView, imageFile);
        PrivacyAopHelper.endActivityResult();
    }

    /**
     * Reverses the codes the add-click handlers pass, and returns null for any code outside 10 to
     * 14.
     */
    public final ImageUploadView getImageUploadView(int queryCode) {
        Object[] objArr = {Integer.valueOf(queryCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11132381)) {
            return (ImageUploadView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11132381);
        }
        if (queryCode == 10) {
            return this.idcardFrontImage;
        }
        if (queryCode == 11) {
            return this.idcardBackImage;
        }
        if (queryCode == 12) {
            return this.handIdcardImage;
        }
        if (queryCode == 13) {
            return this.licenseImage;
        }
        if (queryCode != 14) {
            return null;
        }
        return this.applyImage;
    }

    /**
     * Marks the slot as uploading before handing the view and file to the presenter. The view
     * travels with the file, and onUploadFailed and onUploadSucceeded each receive a view back. A
     * null view or file does nothing.
     */
    public final void uploadImage(ImageUploadView view, File imageFile) {
        Object[] objArr = {view, imageFile};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11440180)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11440180);
        } else if (view == null || imageFile == null) {
        } else {
            view.setUploadState(ImageUploadView.UploadState.UPLOADING, null);
            this.presenter.uploadFile2(view, imageFile);
        }
    }

    /**
     * Rewrites the display fields on every resume, including the return from the camera or
     * gallery.
     */
    @Override
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14041693)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14041693);
            return;
        }
        super.onResume();
        restoreFormText();
    }

    /**
     * Uses the values cached by initData rather than reading CustomerViewModelHelper again.
     */
    public final void restoreFormText() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5340707)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5340707);
            return;
        }
        this.customerName.setText(this.customerNameValue);
        this.managerAccount.setText(this.managerAccountValue);
        this.phoneNum.setText(this.phoneNumber);
    }

    /**
     * The presenter is created here, before any view callback, so the listeners bound in
     * onViewCreated and the call in onDestroy find it set.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8611304)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8611304);
            return;
        }
        super.onCreate(savedInstanceState);
        this.presenter = new QualificationPresenterImpl(this);
    }

    /**
     * Inflates without attaching to the container, as a fragment's view must be; bindViews then
     * looks up its ids inside this view.
     */
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Object[] objArr = {inflater, container, savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13035632)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13035632);
        }
        return inflater.inflate(PaladinFacade.recordResult(R.layout.customer_submit_qualification_layout), container, false);
    }

    /**
     * Removing pending 1000 messages keeps pdfHandler from starting a PDF viewer for a destroyed
     * fragment; presenter.onDestroy is called after that.
     */
    @Override
    public void onDestroy() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15407747)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15407747);
            return;
        }
        super.onDestroy();
        this.pdfHandler.removeMessages(1000);
        this.presenter.onDestroy();
    }

    /**
     * Only a ServerException shows a toast, using its error message when that is non-empty; other
     * errors pass silently.
     */
    @Override
    public void onRecognizeFailed(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10938628)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10938628);
        } else if (throwable instanceof ServerException) {
            ServerException serverException = (ServerException) throwable;
            if (TextUtils.isEmpty(serverException.getErrorMessage())) {
                ToastUtils.showToast(getContext(), "");
            } else {
                ToastUtils.showToast(getContext(), serverException.getErrorMessage());
            }
        }
    }

    /**
     * Copies the name, legal person and number into the enterprise fields, replacing any text
     * typed there; a null result leaves them untouched.
     */
    @Override
    public void onLicenseRecognized(RecognizeLicenseInfo info) {
        Object[] objArr = {info};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3770846)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3770846);
        } else if (info == null) {
        } else {
            this.enterpriseName.setText(info.getName());
            this.enterprisePersonName.setText(info.getLegalPerson());
            this.licenseNum.setText(info.getNumber());
        }
    }

    /**
     * Only a ServerException shows a toast. Other errors are ignored, and the slot's upload state
     * is not changed here.
     */
    @Override
    public void onUploadFailed(ImageUploadView v, Throwable throwable) {
        Object[] objArr = {v, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4330904)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4330904);
        } else if (throwable instanceof ServerException) {
            ToastUtils.showToast(getContext(), "");
        }
    }

    /**
     * Passes the string "CheckingFragment" to the host's showMessage; nothing happens when no host
     * is attached.
     */
    @Override
    public void onSubmitSucceeded() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4516676)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4516676);
            return;
        }
        CustomerLoadView customerLoadView = this.callback;
        if (customerLoadView != null) {
            customerLoadView.showMessage("CheckingFragment");
        }
    }

    /**
     * Only a ServerException is forwarded to the host's showError; other failures produce no
     * message at all.
     */
    @Override
    public void onSubmitFailed(Throwable throwable) {
        Object[] objArr = {throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1148501)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1148501);
        } else if (throwable instanceof ServerException) {
            CustomerLoadView customerLoadView = this.callback;
            if (customerLoadView != null) {
                customerLoadView.showError(throwable);
            }
        }
    }

    @Override
    public void onUploadSucceeded(ImageUploadView view, UploadFileInfo.FileInfo fileInfo) {
    }

    /**
     * showLoading and hideLoading map the view interface's loading calls onto setLoadingVisible
     * with true and false.
     */
    @Override
    public void showLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14986587)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14986587);
        } else {
            setLoadingVisible(true);
        }
    }

    @Override
    public void hideLoading() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7437820)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7437820);
        } else {
            setLoadingVisible(false);
        }
    }

    /**
     * Gives callers of the QualificationView interface the hosting activity, which is null while
     * the fragment is detached.
     */
    @Override
    public FragmentActivity getActivity2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14605950) ? (FragmentActivity) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14605950) : getActivity();
    }
}
