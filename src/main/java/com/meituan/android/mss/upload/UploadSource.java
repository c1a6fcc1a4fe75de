/*
 * Wraps one of two possible inputs for an upload, either a ShortLinkResponse or an ObjectMetadata.
 * Each constructor sets only its own field, so exactly one is non-null after normal construction.
 * When a patch is registered, the patched code runs instead and neither field is set.
 */
package com.meituan.android.mss.upload;

import com.meituan.android.mss.model.ModelInitializer;
import com.meituan.android.mss.model.ObjectMetadata;
import com.meituan.android.mss.model.ShortLinkResponse;
import com.meituan.android.paladin.PaladinFacade;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UploadSource extends ModelInitializer {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Set only by the ShortLinkResponse constructor; null when the object was built from
    * ObjectMetadata.
    */
   public ShortLinkResponse fileSource;
   /**
    * Set only by the ObjectMetadata constructor; null when the object was built from
    * ShortLinkResponse.
    */
   public ObjectMetadata partSource;
   static {
      PaladinFacade.recordId(7471418202551070041L);
   }

   public UploadSource(ShortLinkResponse fileCmd) {
      Object[] objArr = {fileCmd};
      ChangeQuickRedirect changeQuickRedirect = UploadSource.changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16049858)) {
         PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16049858);
      } else {
         this.fileSource = fileCmd;
      }
   }

   public UploadSource(ObjectMetadata partSource) {
      Object[] objArr = {partSource};
      ChangeQuickRedirect changeQuickRedirect = UploadSource.changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 672436)) {
         PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 672436);
      } else {
         this.partSource = partSource;
      }
   }
}
