package com.meituan.epassport.base;

import com.meituan.epassport.base.sso.SsoConfig;

/**
 * Interface to encapsulate configuration details of the application.
 */
public interface AppConfig extends SsoConfig {

  /**
   * Get the ID of the application.
   *
   * @return ID of the application.
   */
  String getAppid();

  /**
   * Get the id of the organization.
   *
   * @return ID of the organization.
   */
  String getOrgId();

  /**
   * Get the type of the app.
   *
   * @return type of app.
   */
  int getPartType();

  /**
   * Whether to print debugging logs or not for the app.
   *
   * @return true to enable debug log, false otherwise.
   */
  boolean getLogDebug();

  /**
   * Whether to enable multilingual.
   *
   * @return true to enable this feature, false otherwise.
   */
  boolean getMultilingualEnabled();

  /**
   * Get the environment for international code.
   *
   * @return environment of international code.
   */
  String getInterCodeEnv();

  /**
   * Get the language environment.
   *
   * @return the language environment.
   */
  String getLanguageEnv();

  /**
   * Get the language type.
   *
   * @return the language type.
   */
  String getLanguageType();

  /**
   * Get the service phone number for the business line.
   *
   * @return service phone number for the business line.
   */
  String getBizServicePhone();

  /**
   * Get the business line.
   */
  String getBizLine();

  /**
   * Get the bg source.
   *
   * @return bg source.
   */
  int getBgSource();

  /**
   * Get the current app version.
   *
   * @return current app version.
   */
  String getAppVersion();

  /**
   * Get the app-key.
   *
   * @return app-key.
   */
  String getAppKey();

  /**
   * Get the current channel.
   */
  String getChannel();

  /**
   * Get fp.
   *
   * @return fp.
   */
  String getFp();

  /**
   * Get the UUID.
   *
   * @return uuid.
   */
  String getUUID();
}
