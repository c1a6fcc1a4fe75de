/*
 * Supplies passport request services selected by ServiceType, with the returned requester type
 * inferred at the call site, and phone controllers keyed by an int.
 */
package com.meituan.passport;

import com.meituan.passport.country.phonecontroler.PhoneController;
import com.meituan.passport.service.ServiceType;
import com.meituan.passport.service.PassportRequester;

public interface ServiceFactory {
    <N extends PassportRequester> N getService(ServiceType serviceType);

    PhoneController getCountryController(int i);
}
