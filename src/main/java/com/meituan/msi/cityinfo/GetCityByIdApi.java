/*
 * Looks up a city by numeric id in the app's city controller and reports its details through a
 * request context. The asynchronous and synchronous entry points both call fetchCityById. That
 * method gets the controller singleton, builds a response with buildCityResponse, and reports
 * success or an error through the context. Each method first asks PatchProxy whether a replacement
 * is registered for it; if one is, it dispatches there and skips its own body.
 */
package com.meituan.msi.cityinfo;

import android.support.annotation.NonNull;

import com.meituan.android.paladin.PaladinFacade;
import com.meituan.android.singleton.CitySingleton;
import com.meituan.msi.addapter.city.GetCityByIdParam;
import com.meituan.msi.addapter.city.GetCityByIdResponse;
import com.meituan.msi.addapter.city.IGetCityById;
import com.meituan.msi.addapter.city.IGetCityByIdSync;
import com.meituan.msi.annotations.MsiApiDefaultImpl;
import com.meituan.msi.api.ApiErrors;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.ApiContext2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.city.CityController;
import com.sankuai.meituan.model.dao.City;

public class GetCityByIdApi implements IMsiApi, IGetCityById, IGetCityByIdSync {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        PaladinFacade.recordId(-5693464836462960741L);
    }

    public final GetCityByIdResponse buildCityResponse(CityController cityController, long cityId) {
        Object[] objArr = {cityController, new Long(cityId)};
        ChangeQuickRedirect changeQuickRedirect = GetCityByIdApi.changeQuickRedirect;
        // When a patch is registered for this method, its result is returned in place of the
        // lookup below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 290911)) {
            return (GetCityByIdResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 290911);
        }
        // A null city means the controller has no entry for this id, and the caller turns that
        // null into error 10001.
        City city = cityController.getCity(cityId);
        if (city == null) {
            return null;
        }

        GetCityByIdResponse response = new GetCityByIdResponse();
        response.id = cityId;
        response.name = city.getName();
        response.latitude = city.getLatitude();
        response.longitude = city.getLongitude();
        // The null check keeps a missing offset as null; String.valueOf on a null object would
        // produce the text "null".
        response.destinationOffset = city.getDestinationOffset() == null ? null : String.valueOf(city.getDestinationOffset());
        response.pinyin = city.getPinyin();
        response.divisionStr = city.getDivisionStr();
        response.isOversea = city.getIsOversea();
        // Unboxing a null isOpen would throw, so a missing flag counts as closed and
        // response.isOpen is always a concrete boolean.
        boolean isOpen = false;
        if (city.getIsOpen() != null) {
            isOpen = city.getIsOpen();
        }
        response.isOpen = isOpen;
        response.rank = city.getRank();
        return response;

    }

    public final void fetchCityById(GetCityByIdParam param, ApiContext2 apiRequest) {
        Object[] objArr = {param, apiRequest};
        ChangeQuickRedirect changeQuickRedirect = GetCityByIdApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 1932605)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 1932605);
            return;
        }
        long cityId = param.cityId;
        // A missing controller is reported as system error 10005 before any lookup is tried.
        CityController cityController = CitySingleton.getInstance();
        if (cityController == null) {
            apiRequest.onError("cityController is null", ApiErrors.systemError(10005));
            return;
        }

        GetCityByIdResponse response = buildCityResponse(cityController, cityId);
        if (response == null) {
            // For example, an unknown id 42 produces the message "cityId: 42 cityInfo is null".
            apiRequest.onError("cityId: " + cityId + " cityInfo is null", ApiErrors.fromCode(10001));
            return;
        }
        apiRequest.onSuccess(response);
    }

    @Override
    @MsiApiDefaultImpl
    public void getCityById(@NonNull GetCityByIdParam param, @NonNull ApiContext2 apiRequest) {
        Object[] objArr = {param, apiRequest};
        ChangeQuickRedirect changeQuickRedirect = GetCityByIdApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15969564)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15969564);
            return;
        }
        // The caller learns the outcome only from apiRequest.onSuccess or onError, since this
        // method returns nothing.
        fetchCityById(param, apiRequest);
    }

    @MsiApiDefaultImpl
    @Override
    public GetCityByIdResponse getCityByIdSync(@NonNull GetCityByIdParam param, @NonNull ApiContext2 apiRequest) {
        Object[] objArr = {param, apiRequest};
        ChangeQuickRedirect changeQuickRedirect = GetCityByIdApi.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 11222268)) {
            return (GetCityByIdResponse) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 11222268);
        }
        // The result is delivered through the context callback, not the return value
        fetchCityById(param, apiRequest);
        // A null return is not a failure signal, because success and error both reach apiRequest
        // before this line.
        return null;
    }
}
