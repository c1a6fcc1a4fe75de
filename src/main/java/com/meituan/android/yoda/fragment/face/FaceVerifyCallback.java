/*
 * Handles the answer to the face-verification info request for the fragment it is given. onSuccess
 * reads the data's prompt map and decrypts its encrypted fields using the request code. It copies
 * the settings into the fragment's state, its camera manager, the controller's detector and the
 * shared liveness detector, then schedules the camera preview when a specified action is set.
 * Missing or malformed parameters, or a liveness configuration result other than 1, end in an
 * error callback or a confirm dialog instead. onError shows one of three confirm dialogs on the
 * owner's shared dialog, whose buttons retry verification, fail it or show the error page.
 */
package com.meituan.android.yoda.fragment.face;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.rentenia.android.sellermp.R;
import com.meituan.android.facedetection.algo.FaceLivenessConfig;
import com.meituan.android.facedetection.algo.FaceLivenessDet;
import com.meituan.android.yoda.bean.AESKeys;
import com.meituan.android.yoda.bean.FeLiveBean;
import com.meituan.android.yoda.bean.S3Parameter;
import com.meituan.android.yoda.bean.VideoEncryption;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ErrorCodeConfig;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.monitor.log.YodaLogger;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.tool.CameraManager;
import com.meituan.android.yoda.widget.tool.FaceReporter;
import com.meituan.android.yoda.widget.view.dialog.DialogType;
import com.meituan.android.yoda.xxtea.XxteaCipher;
import com.meituan.android.yoda.xxtea.XxteaCodec;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each instance reads and writes the owner's state through FaceSubFragment's static accessors, so
 * it acts only on the one fragment it was built with.
 */
public class FaceVerifyCallback implements Callback2<YodaResult> {
    private final FaceSubFragment owner;

    public FaceVerifyCallback(FaceSubFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String requestCode, @NonNull YodaResult yodaResult) {
        YodaLogger.log("FaceSubFrag2", "info.onSuccess, requestCode = " + requestCode, true);
        FaceSubFragment.hideLoading(this.owner);
        // A null data map skips all prompt parsing and goes to the else branch below, which toasts
        // and posts an error callback.
        Map<String, Object> data = yodaResult.data;
        if (data != null) {
            try {
                // A missing or non-map "prompt" makes the cast or the JSONObject constructor fail,
                // which lands in the outer catch below and reports a parameter error.
                Map promptMap = (Map) data.get("prompt");
                JSONObject prompt = new JSONObject(promptMap);
                // specified is only read when present; otherwise the owner's earlier value is
                // still pushed to the camera manager in the next step.
                if (prompt.has("specified")) {
                    FaceSubFragment.setSpecifiedAction(this.owner, prompt.getInt("specified"));
                }
                if (FaceSubFragment.getCameraManager(this.owner) != null) {
                    FaceSubFragment.getCameraManager(this.owner).setmSpecificAction(FaceSubFragment.getSpecifiedAction(this.owner));
                }
                if (prompt.has("faceAction")) {
                    prompt.getInt("faceAction");
                }
                // A present value that is not an int becomes 0. The flag reaches the detector only
                // when the controller and its detector both exist.
                if (prompt.has("returnImageInWeakNetwork")) {
                    FaceSubFragment.setReturnImageInWeakNetwork(this.owner, prompt.optInt("returnImageInWeakNetwork", 0));
                    if (FaceSubFragment.getController(this.owner) != null && FaceSubFragment.getController(this.owner).getDetector() != null) {
                        FaceSubFragment.getController(this.owner).getDetector().setDetectorParams(FaceSubFragment.getReturnImageInWeakNetwork(this.owner));
                    }
                }
                // faceRay is decrypted using the request code and split on commas. An absent or
                // empty field, or an empty decryption, sets the camera manager's face ray to null,
                // so a value from an earlier call does not survive.
                if (prompt.has("faceRay")) {
                    String faceRay = prompt.optString("faceRay");
                    if (!TextUtils.isEmpty(faceRay)) {
                        String decryptedFaceRay = XxteaCipher.decrypt(faceRay, requestCode);
                        String[] split = !TextUtils.isEmpty(decryptedFaceRay) ? decryptedFaceRay.split(",") : null;
                        FaceSubFragment.getCameraManager(this.owner).setFaceRay(split);
                    } else {
                        FaceSubFragment.getCameraManager(this.owner).setFaceRay(null);
                    }
                } else {
                    FaceSubFragment.getCameraManager(this.owner).setFaceRay(null);
                }
                // Only 1 and 2 are kept: 0, negatives and anything from 3 up become 3. For
                // example, 5 gives 3 and 2 stays 2; a non-int value falls to the default 3.
                if (prompt.has("faceLivenessPicNum")) {
                    FaceSubFragment.setFaceLivenessPicNum(this.owner, prompt.optInt("faceLivenessPicNum", 3));
                    if (FaceSubFragment.getFaceLivenessPicNum(this.owner) <= 0 || FaceSubFragment.getFaceLivenessPicNum(this.owner) >= 3) {
                        FaceSubFragment.setFaceLivenessPicNum(this.owner, 3);
                    }
                }
                if (prompt.has("faceLivenessPicLeastNum")) {
                    FaceSubFragment.setFaceLivenessPicLeastNum(this.owner, prompt.optInt("faceLivenessPicLeastNum", 1));
                }
                if (prompt.has("faceRayPicLeastNum")) {
                    FaceSubFragment.setFaceRayPicLeastNum(this.owner, prompt.optInt("faceRayPicLeastNum", 1));
                }
                // Absent fields keep the owner's earlier values, and setFaceRayParam below still
                // pushes them. A present but non-int faceRayDuration becomes 700.
                if (prompt.has("faceRayDuration")) {
                    FaceSubFragment.setFaceRayDuration(this.owner, prompt.optInt("faceRayDuration", 700));
                }
                if (FaceSubFragment.getCameraManager(this.owner) != null) {
                    FaceSubFragment.getCameraManager(this.owner).setFaceRayParam(FaceSubFragment.getFaceRayDuration(this.owner), FaceSubFragment.getFaceRayPicLeastNum(this.owner));
                }
                // A present value is decrypted to a JSON array: items 0 to 2 are decoded into key,
                // iv and extraKey, and item 3 is the int mode. An empty string or a parse failure
                // reports to FaceReporter and clears the encryption, while an absent field clears
                // it without a report.
                if (prompt.has("videoEncryption")) {
                    String videoEncryption = prompt.optString("videoEncryption");
                    if (TextUtils.isEmpty(videoEncryption)) {
                        FaceReporter.report(19, 0, this.owner.requestId);
                        FaceSubFragment.setVideoEncryption(this.owner, null);
                    } else {
                        String decryptedEncryption = XxteaCipher.decrypt(videoEncryption, requestCode);
                        try {
                            JSONArray encryptionArray = new JSONArray(decryptedEncryption);
                            FaceSubFragment.setVideoEncryption(this.owner, new VideoEncryption());
                            FaceSubFragment.getVideoEncryption(this.owner).key = XxteaCodec.decode(encryptionArray.optString(0));
                            FaceSubFragment.getVideoEncryption(this.owner).iv = XxteaCodec.decode(encryptionArray.optString(1));
                            FaceSubFragment.getVideoEncryption(this.owner).extraKey = XxteaCodec.decode(encryptionArray.optString(2));
                            FaceSubFragment.getVideoEncryption(this.owner).mode = encryptionArray.optInt(3);
                            if (FaceSubFragment.getCameraManager(this.owner) != null) {
                                FaceSubFragment.getCameraManager(this.owner).setmVideoEncryption(FaceSubFragment.getVideoEncryption(this.owner));
                            }
                        } catch (Exception e) {
                            FaceReporter.report(19, 0, this.owner.requestId);
                            FaceSubFragment.setVideoEncryption(this.owner, null);
                            YodaLogger.log("FaceSubFrag2", "info, videoEncryption parse exception " + e.getMessage(), true);
                        }
                    }
                } else {
                    FaceSubFragment.setVideoEncryption(this.owner, null);
                }
                // The decrypted text is mapped by Gson onto S3Parameter and applied on the owner
                // before the camera manager receives it.
                if (prompt.has("s3")) {
                    String s3 = prompt.getString("s3");
                    if (s3 != null) {
                        String decryptedS3 = XxteaCipher.decrypt(s3, requestCode);
                        FaceSubFragment.setS3Parameter(this.owner, new Gson().fromJson(decryptedS3, S3Parameter.class));
                        FaceSubFragment.applyS3Parameter(this.owner);
                        if (FaceSubFragment.getCameraManager(this.owner) != null) {
                            FaceSubFragment.getCameraManager(this.owner).setmS3Parameter(FaceSubFragment.getS3Parameter(this.owner));
                        }
                    }
                }
                // failures while handling livenessAction do not stop the remaining prompt fields
                try {
                    // A present, non-empty livenessAction is parsed. Anything else sends the
                    // launch status, toasts, posts the error callback and returns, so the preview
                    // step at the end of onSuccess is skipped too.
                    if (prompt.has("livenessAction") && !TextUtils.isEmpty(prompt.getString("livenessAction"))) {
                        try {
                            String livenessAction = prompt.getString("livenessAction");
                            YodaLogger.log("FaceSubFrag2", "info, livenessAction = " + livenessAction, true);
                            // The list holds comma-separated ints, e.g. "1,3" gives {1, 3}. A
                            // non-numeric entry throws out of the loop, leaving the new array
                            // partly filled and setActionSeq not called.
                            String[] actions = livenessAction.split(",");
                            if (actions != null) {
                                FaceSubFragment.setLivenessActionSeq(this.owner, new int[actions.length]);
                                for (int i = 0; i < actions.length; i++) {
                                    FaceSubFragment.getLivenessActionSeq(this.owner)[i] = Integer.parseInt(actions[i]);
                                }
                            }
                            FaceSubFragment.getCameraManager(this.owner).setActionSeq(FaceSubFragment.getLivenessActionSeq(this.owner));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        if (FaceSubFragment.getController(this.owner) != null) {
                            FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                            FaceSubFragment.getController(this.owner).flushLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
                        }
                        try {
                            Utils.showToast(this.owner.getActivity(), "参数错误");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The error callback fires 500 ms later on the owner's handler, while the
                        // return below happens at once.
                        FaceSubFragment.getHandler(this.owner).postDelayed(() -> notifyActionParamError(requestCode), 500L);
                        return;
                    }
                } catch (Exception ignored) {
                }
                // A positive integer turns video recording on; a value that is not an int reads as
                // 0 and turns it off.
                if (prompt.has("videoRecord")) {
                    int videoRecord = 0;
                    try {
                        videoRecord = prompt.getInt("videoRecord");
                    } catch (Exception ignored) {
                    }
                    FaceSubFragment.getCameraManager(this.owner).videoRecord = videoRecord > 0;
                }
                // The value is read as a double and truncated, so 1.9 gives 1.
                if (prompt.has("returnImage")) {
                    FaceSubFragment.setReturnImage(this.owner, (int) prompt.getDouble("returnImage"));
                }
                // stays 0 unless the liveness detector was configured
                int configResult = 0;
                try {
                    // configResult stays 0 when imageSecretKey is absent or decrypts to empty, or
                    // when there is no liveness detector or no edk. Any of these leads to the
                    // config error dialog below if a dialog exists.
                    if (prompt.has("imageSecretKey")) {
                        String imageSecretKey = XxteaCipher.decrypt(prompt.getString("imageSecretKey"), requestCode);
                        if (!TextUtils.isEmpty(imageSecretKey)) {
                            FaceSubFragment.setAesKeys(this.owner, new Gson().fromJson(imageSecretKey, AESKeys.class));
                            FaceLivenessDet faceLivenessDet = FaceLivenessDetHolder.getInstance().getFaceLivenessDet();
                            if (faceLivenessDet != null && FaceSubFragment.getAesKeys(this.owner).getEdk() != null) {
                                YodaLogger.log("FaceSubFrag2", "info, face detection set kms edk.", true);
                                int brushFaceWillingness;
                                int flagDetEyeOpen;
                                try {
                                    // faceDetConfig arrives as a JSON string. When it is absent or
                                    // unparsable both settings are 0, and optInt also gives 0 for
                                    // a key missing inside it.
                                    if (prompt.has("faceDetConfig")) {
                                        JSONObject faceDetConfig = new JSONObject(prompt.getString("faceDetConfig"));
                                        brushFaceWillingness = faceDetConfig.optInt("brushFaceWillingness");
                                        flagDetEyeOpen = faceDetConfig.optInt("flagDetEyeOpen");
                                    } else {
                                        flagDetEyeOpen = 0;
                                        brushFaceWillingness = 0;
                                    }
                                } catch (Exception e) {
                                    flagDetEyeOpen = 0;
                                    brushFaceWillingness = 0;
                                }
                                FaceLivenessConfig config = new FaceLivenessConfig(-1, brushFaceWillingness, FaceSubFragment.getAesKeys(this.owner).getEdk().getBytes(), flagDetEyeOpen);
                                configResult = faceLivenessDet.wrapFaceLivenessDetConfigure(config);
                                // A result of -300 gets one retry after reinitLiveness, and the
                                // second result is kept whatever it is.
                                if (configResult == -300) {
                                    YodaLogger.log("FaceSubFrag2", "retry init livenessDet.", true);
                                    FaceSubFragment.reinitLiveness(this.owner);
                                    configResult = faceLivenessDet.wrapFaceLivenessDetConfigure(config);
                                }
                                YodaLogger.log("FaceSubFrag2", "faceDet so config " + configResult, true);
                            }
                            // The decrypted keys go to the controller's detector even when the
                            // liveness detector was not configured.
                            if (FaceSubFragment.getController(this.owner) != null && FaceSubFragment.getController(this.owner).getDetector() != null) {
                                FaceSubFragment.getController(this.owner).getDetector().setDetectorKeys(FaceSubFragment.getAesKeys(this.owner));
                            }
                        }
                    }
                } catch (Exception e) {
                    YodaLogger.log("FaceSubFrag2", "faceDet loading " + e.getMessage(), true);
                }
                // With a dialog present, any result other than 1 shows the retry/cancel config
                // dialog, marks the owner as retrying, resets its verify state and returns. The
                // fields below and the preview step are then not applied.
                if (configResult != 1) {
                    if (this.owner.dialog != null) {
                        if (this.owner.dialog.isShowing()) {
                            this.owner.dialog.dismiss();
                        }
                        this.owner.dialog.build(this.owner.getContext(), DialogType.CONFIRM).setMessage(Utils.getString(R.string.yoda_face_config_param_error), 17.0f).setTitleVisibility(8).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, this::onConfigRetryClick).setNegativeButton(Utils.getString(R.string.yoda_dialog_cancel), 17, this::onConfigCancelClick).show();
                        FaceSubFragment.setRetrying(this.owner, true);
                        FaceSubFragment.resetVerifyState(this.owner);
                        return;
                    }
                }
                if (prompt.has("feLiveType")) {
                    String feLiveType = prompt.getString("feLiveType");
                    FaceSubFragment.setFeLiveBean(this.owner, new FeLiveBean(feLiveType));
                    FaceSubFragment.getCameraManager(this.owner).setFeLiveType(FaceSubFragment.getFeLiveBean(this.owner));
                }
                // An absent fileListLimitV2 or fileRegex resets the camera manager to 0 or an
                // empty regex, so earlier values do not carry over.
                if (prompt.has("fileListLimitV2")) {
                    FaceSubFragment.setFileListLimit(this.owner, prompt.optInt("fileListLimitV2", 0));
                    FaceSubFragment.getCameraManager(this.owner).setFileLimit(FaceSubFragment.getFileListLimit(this.owner));
                } else {
                    FaceSubFragment.getCameraManager(this.owner).setFileLimit(0);
                }
                if (prompt.has("fileRegex")) {
                    String fileRegex = prompt.optString("fileRegex", "");
                    FaceSubFragment.getCameraManager(this.owner).setFileRegex(fileRegex);
                } else {
                    FaceSubFragment.getCameraManager(this.owner).setFileRegex("");
                }
            } catch (Exception e) {
                if (FaceSubFragment.getController(this.owner) != null) {
                    FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                    FaceSubFragment.getController(this.owner).flushLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
                    if (FaceSubFragment.getController(this.owner).callback != null) {
                        FaceSubFragment.getController(this.owner).callback.onError(requestCode, new Error(-1, "参数错误"));
                    }
                }
            }
        } else {
            if (FaceSubFragment.getController(this.owner) != null) {
                FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
                FaceSubFragment.getController(this.owner).flushLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
            }
            try {
                Utils.showToast(this.owner.getActivity(), "参数错误");
            } catch (Exception e) {
                e.printStackTrace();
            }
            FaceSubFragment.getHandler(this.owner).postDelayed(() -> notifyPromptParamError(requestCode), 500L);
        }
        // Reached after full parsing, after the outer catch and on the null-data path, but not
        // after the two early returns above.
        if (FaceSubFragment.getCameraManager(this.owner) != null) {
            CameraManager cameraManager = FaceSubFragment.getCameraManager(this.owner);
            cameraManager.setVerifyData(this.owner.requestCode, this.owner.verifyToken);
        }
        // The preview only starts for a specified action above 0. The camera's starting action is
        // the first livenessAction entry when one exists, otherwise the specified action. The
        // preview start is posted 200 ms later.
        if (FaceSubFragment.getSpecifiedAction(this.owner) > 0) {
            if (FaceSubFragment.getLivenessActionSeq(this.owner) != null && FaceSubFragment.getLivenessActionSeq(this.owner).length > 0) {
                FaceSubFragment.getCameraManager(this.owner).setWhich(FaceSubFragment.getLivenessActionSeq(this.owner)[0]);
            } else {
                FaceSubFragment.getCameraManager(this.owner).setWhich(FaceSubFragment.getSpecifiedAction(this.owner));
            }
            FaceSubFragment.getHandler(this.owner).postDelayed(this::startPreview, 200L);
        }
    }

    /**
     * Posted 500 ms after the missing-livenessAction toast. It reports only if the controller and
     * its callback exist at that time.
     */
    private void notifyActionParamError(String requestCode) {
        if (FaceSubFragment.getController(this.owner) != null && FaceSubFragment.getController(this.owner).callback != null) {
            FaceSubFragment.getController(this.owner).callback.onError(requestCode, new Error(-1, "参数错误"));
        }
    }

    /**
     * Same report as notifyActionParamError, posted by the null-data path.
     */
    private void notifyPromptParamError(String requestCode) {
        if (FaceSubFragment.getController(this.owner) != null && FaceSubFragment.getController(this.owner).callback != null) {
            FaceSubFragment.getController(this.owner).callback.onError(requestCode, new Error(-1, "参数错误"));
        }
    }

    /**
     * Runs the retry in a later turn of the owner's handler, not inside the click callback.
     */
    private void onConfigRetryClick(View view) {
        FaceSubFragment.getHandler(this.owner).post(this::retryFaceDetConfig);
    }

    private void retryFaceDetConfig() {
        YodaLogger.log("FaceSubFrag2", "faceDet so config onError, click retry button.", true);
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        FaceSubFragment.retryVerify(this.owner);
    }

    /**
     * Sets the exit flag before asking the activity to go back, and skips the back press when the
     * fragment has no activity.
     */
    private void onConfigCancelClick(View view) {
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        FaceSubFragment.setExitFlag(this.owner, true);
        if (this.owner.getActivity() != null) {
            this.owner.getActivity().onBackPressed();
        }
    }

    /**
     * Starts the camera only while the activity is resumed. previewStartTime is set and the launch
     * status flushed even when the start was skipped or threw; a throw first adds its own launch
     * status.
     */
    private void startPreview() {
        try {
            YodaLogger.log("FaceSubFrag2", "info.onSuccess, start preview.", true);
            if (this.owner.isActivityResumed()) {
                FaceSubFragment.getCameraManager(this.owner).startPreview();
            } else {
                YodaLogger.log("FaceSubFrag2", "info.onSuccess, prepare start preview, but activity paused. requestCode = " + this.owner.requestCode, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (FaceSubFragment.getController(this.owner) != null) {
                FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 707);
            }
        }
        this.owner.previewStartTime = System.currentTimeMillis();
        if (FaceSubFragment.getController(this.owner) != null) {
            FaceSubFragment.getController(this.owner).flushLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
        }
    }

    /**
     * Picks a dialog by asking the owner first whether this is a retry error, then a network
     * error; any other error gets the help/error-button dialog.
     */
    @Override
    public void onError(String requestCode, @NonNull Error error) {
        YodaLogger.log("FaceSubFrag2", "info.onError, requestCode = " + requestCode, true);
        FaceSubFragment.hideLoading(this.owner);
        List icons = null;
        // Icons are passed only for icon errors, using the error's own list or the owner's
        // defaults when that list is null or empty; other errors pass null.
        if (ErrorCodeConfig.isIconError(error.code)) {
            icons = error.icons;
            if (icons == null || icons.isEmpty()) {
                icons = FaceSubFragment.getDefaultIcons(this.owner);
            } else {
                icons = error.icons;
            }
        }
        // For retry errors the retry button leaves the dialog up and the owner marked as retrying,
        // while cancel fails the verification.
        if (this.owner.handleRetryError(requestCode, error)) {
            FaceSubFragment.setRetrying(this.owner, true);
            if (this.owner.dialog.isShowing()) {
                this.owner.dialog.dismiss();
            }
            this.owner.dialog.build(this.owner.getContext(), DialogType.CONFIRM).setMessage(error.message, 17.0f).setTitleVisibility(8).setNegativeButton(this.owner.cancelText, 17, view -> onRetryErrorCancelClick(error, view)).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, this::onRetryErrorRetryClick).setIcons(icons).show();
        } else if (this.owner.handleNetError(requestCode, error, false)) {
            FaceSubFragment.resetVerifyState(this.owner);
            if (this.owner.dialog == null) {
                return;
            }
            if (!this.owner.dialog.isShowing()) {
                String cancelText = this.owner.cancelText;
                this.owner.dialog.build(this.owner.getContext(), DialogType.CONFIRM).setMessage(Utils.getString(R.string.yoda_net_check_error_tips2), 17.0f).setTitleVisibility(8).setPositiveButton(Utils.getString(R.string.yoda_face_verify_retry), 17, this::onNetErrorRetryClick).setNegativeButton(cancelText, 17, view -> onNetErrorCancelClick(error, view)).setIcons(icons).show();
            }
        } else {
            // Marks the error as needing user interaction. The help button then fails
            // verification, and the owner's error button shows the error page and forwards the
            // error.
            error.YODErrorUserInteractionKey = 1;
            FaceSubFragment.setRetrying(this.owner, true);
            if (this.owner.dialog != null) {
                if (this.owner.dialog.isShowing()) {
                    this.owner.dialog.dismiss();
                }
                this.owner.dialog.build(this.owner.getContext(), DialogType.CONFIRM).setMessage(error.message, 17.0f).setTitleVisibility(8).setNegativeButton(Utils.getString(R.string.yoda_face_verify_help), 17, view -> onHelpClick(error, view)).setPositiveButton(this.owner.errorButtonText, 17, view -> onErrorButtonClick(requestCode, error, view)).setIcons(icons).show();
            }
        }
    }

    /**
     * Reports the launch status, with a separate code for network errors, before failing
     * verification. The retrying flag reads true while the dialog is dismissed and false
     * afterwards.
     */
    private void onRetryErrorCancelClick(Error error, View view) {
        if (FaceSubFragment.getController(this.owner) != null) {
            if (FaceSubFragment.getController(this.owner).isNetworkError(error)) {
                FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
            } else {
                FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
            }
            FaceSubFragment.getController(this.owner).flushLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
        }
        FaceSubFragment.setRetrying(this.owner, true);
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        FaceSubFragment.onVerifyFailed(this.owner);
    }

    /**
     * Unlike the other handlers, this one neither dismisses the dialog nor clears the retrying
     * flag before calling retryVerify.
     */
    private void onRetryErrorRetryClick(View view) {
        FaceSubFragment.setRetrying(this.owner, true);
        this.owner.getMonitor().report("yoda_face_verify_retry_once");
        FaceSubFragment.retryVerify(this.owner);
    }

    private void onNetErrorRetryClick(View view) {
        FaceSubFragment.getHandler(this.owner).post(this::retryAfterError);
    }

    /**
     * The camera preview is stopped before the retry is reported and started.
     */
    private void retryAfterError() {
        YodaLogger.log("FaceSubFrag2", "info.onError, click retry button.", true);
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        FaceSubFragment.getCameraManager(this.owner).stopPreview();
        this.owner.getMonitor().report("yoda_face_verify_retry_once");
        FaceSubFragment.retryVerify(this.owner);
    }

    /**
     * Same reporting as the retry-error cancel path, but the retrying flag is only cleared after
     * the dismiss.
     */
    private void onNetErrorCancelClick(Error error, View view) {
        if (FaceSubFragment.getController(this.owner) != null) {
            if (FaceSubFragment.getController(this.owner).isNetworkError(error)) {
                FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
            } else {
                FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
            }
            FaceSubFragment.getController(this.owner).flushLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
        }
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        FaceSubFragment.onVerifyFailed(this.owner);
    }

    private void onHelpClick(Error error, View view) {
        if (FaceSubFragment.getController(this.owner) != null) {
            if (FaceSubFragment.getController(this.owner).isNetworkError(error)) {
                FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 704);
            } else {
                FaceSubFragment.getController(this.owner).reportLaunchStatus("yoda_face_verify_launch_status", "face_fragment2", true, 703);
            }
            FaceSubFragment.getController(this.owner).flushLaunchStatus("yoda_face_verify_launch_status", "face_fragment2");
        }
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        FaceSubFragment.onVerifyFailed(this.owner);
    }

    /**
     * Shows the error page with the owner's errorText, then hands the original error to the
     * controller's callback when both exist.
     */
    private void onErrorButtonClick(String requestCode, Error error, View view) {
        this.owner.dialog.dismiss();
        FaceSubFragment.setRetrying(this.owner, false);
        FaceSubFragment.showErrorPage(this.owner, this.owner.errorText);
        if (FaceSubFragment.getController(this.owner) != null && FaceSubFragment.getController(this.owner).callback != null) {
            FaceSubFragment.getController(this.owner).callback.onError(requestCode, error);
        }
    }
}
