package com.meituan.android.yoda.action;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.IYodaVerifyListener;
import com.meituan.android.yoda.config.verify.VerifyOptions;
import com.meituan.android.yoda.interfaces.YodaResultCallback;

/**
 * One verification mode; getType identifies which one.
 */
public interface YodaVerifyAction {

    /**
     * 开始验证
     *
     * @param riskLevel 风险等级
     * @param activity <code>FragmentActivity</code>
     * @param requestCode 验证编号（验证过程中标识作用）
     * @param verifyListener IYoda 回调对象
     * @param customGeturlProcessor 自定义 GetUrl
     */
    void startVerify(int riskLevel, String apiName, String sdkName,
                     FragmentActivity activity, int requestCode, IYodaVerifyListener verifyListener,
                     YodaResultCallback<Integer> customGeturlProcessor);

    /**
     * 开始验证
     *
     * @param riskLevel 风险等级
     * @param activity <code>FragmentActivity</code>
     * @param requestCode 验证编号（验证过程中标识作用）
     * @param verifyListener IYoda 回调对象
     * @param customGetUrlProcessor 自定义 GetUrl
     */
    void startVerifyWithConfig(int riskLevel, String apiName,
                               FragmentActivity activity, int requestCode, IYodaVerifyListener verifyListener,
                               YodaResultCallback<Integer> customGetUrlProcessor, VerifyOptions options);

    /**
     * Identifies this action's verification type.
     */
    int getType();

}
