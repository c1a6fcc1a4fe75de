/*
 * Combines the private, public, web and MMP channel contracts into one type.
 */
package com.meituan.android.common.statistics.channel;

public interface IChannelInterface extends IPrivateInterface, IPublicInterface, IKNBInterface, IMMPInterface {

}
