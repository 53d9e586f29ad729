/*
 * Shows on an AMap map where the vehicle for one child waybill has been. onCreate reads the
 * waybill from the intent and, 200 ms later, loadMainWaybill fetches the main waybill to place
 * start and end markers, then loadData begins fetching GPS points. Each successful non-empty batch
 * goes to initLine, which moves the single car marker to the newest point, draws the batch as a
 * polyline and requests the next batch with that point's id. Fetching therefore repeats until a
 * batch is empty, a request fails or the destroyed flag is set. The MapView is kept in step with
 * the activity lifecycle.
 */
package com.garneno.transport.ui.activity.proxy;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.garneno.transport.cys.R;
import com.garneno.transport.http.AuthCallBack;
import com.garneno.transport.http.EncryptService;
import com.garneno.transport.model.entity.ChildWaybillVo;
import com.garneno.transport.model.entity.GpsVo;
import com.garneno.transport.model.entity.MainWaybillVo;
import com.garneno.transport.model.request.RequestVo;
import com.garneno.transport.model.request.RequestWaybillDetailVo;
import com.garneno.transport.model.request.ResponseVo;
import com.garneno.transport.model.request.ResponseWaybillDetailVo;
import com.garneno.transport.ui.activity.BaseActivity;
import com.garneno.transport.util.FastJsonUtils;
import com.lzy.okgo.model.Response;
import com.util.android.logger.Logger;
import com.util.common.StringUtils;

import java.util.ArrayList;

public class ProxyLookCarActivity extends BaseActivity implements AMap.OnMarkerClickListener {

    /**
     * The waybill passed in under "wayBillDetail"; its main and child codes key both requests, and
     * its driver name and car number fill the car's info window.
     */
    private ChildWaybillVo childWaybillVo;

    private MapView mMapView;
    private AMap aMap;
    /**
     * Set first thing in onDestroy; initLine checks it, so a response that arrives after the
     * activity is gone neither draws nor starts another request.
     */
    private boolean destroyed;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_proxy_look_car);
        super.onCreate(savedInstanceState);
        // Without a waybill there is nothing to request, so the activity closes before any view or
        // map set-up.
        childWaybillVo = (ChildWaybillVo) getIntent().getSerializableExtra("wayBillDetail");
        if(childWaybillVo==null){
            finish();
            return;
        }
        findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_tv)).setText(R.string.cys_look_car);
        mMapView = (MapView) findViewById(R.id.mapview);
        // Forwards the saved state to the MapView; the lifecycle overrides below forward the other
        // callbacks the same way.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        aMap = mMapView.getMap();
        setUpMap();

        // loadMainWaybill is posted through the title view and runs 200 ms later, after onCreate
        // has returned.
        findViewById(R.id.title_tv).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMainWaybill();
            }
        }, 200);

        // Only the car marker carries an object, so onMarkerClick decides which taps open an info
        // window.
        aMap.setOnMarkerClickListener(this);
    }

    /**
     * Fetches the main waybill by main code to draw the start and end markers. Once a response is
     * parsed, the GPS track is requested whatever the outcome, with null meaning no starting id;
     * on a network error only a log line is written and the track is not requested.
     */
    private void loadMainWaybill() {
        if (childWaybillVo == null) {
            return;
        }
        final RequestVo mRequest = new RequestVo();
        RequestWaybillDetailVo requestVo = new RequestWaybillDetailVo();
        requestVo.setMain_code(childWaybillVo.getMain_code());
        mRequest.setData(requestVo);
        EncryptService.getInstance().postData("https://app.transport.example/app/cys/mainWaybill.json", mRequest, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ResponseWaybillDetailVo> waybillDetailResult = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ResponseWaybillDetailVo>>() {
                });
                // A missing, unsuccessful or data-less response skips the markers but still starts
                // the GPS requests.
                if (waybillDetailResult == null || !waybillDetailResult.isSuccess() || waybillDetailResult.getData() == null) {
                    loadData(null);
                    return;
                }
                initMapCenter(waybillDetailResult.getData().getMainWaybill());
                loadData(null);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }

    /**
     * Needs both fhgps and shgps in "longitude,latitude" form; a null waybill, a blank string or a
     * string that does not split into exactly two parts leaves the map unchanged, and parts that
     * are not numbers make Double.parseDouble throw NumberFormatException.
     */
    private void initMapCenter(MainWaybillVo mainWaybill) {
        if (mainWaybill == null) {
            return;
        }
        if (StringUtils.isBlank(mainWaybill.getShgps()) || StringUtils.isBlank(mainWaybill.getFhgps())) {
            return;
        }

        // "116.4,39.9" splits into two parts; "116.4" alone gives one part and returns at the next
        // check.
        String fhGps[] = mainWaybill.getFhgps().split(",");
        String shGps[] = mainWaybill.getShgps().split(",");

        if (fhGps == null || fhGps.length != 2 || shGps == null || shGps.length != 2) {
            return;
        }
        double fhLngDouble = Double.parseDouble(fhGps[0]);
        double fhLatDouble = Double.parseDouble(fhGps[1]);
        double shLngDouble = Double.parseDouble(shGps[0]);
        double shLatDouble = Double.parseDouble(shGps[1]);

        // Centres on the midpoint first: with fhgps "116.0,40.0" and shgps "120.0,30.0" the centre
        // is latitude 35.0, longitude 118.0.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng((fhLatDouble + shLatDouble) / 2, (fhLngDouble + shLngDouble) / 2)));
        Marker fhMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(fhLatDouble, fhLngDouble)).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.amap_start)));
        Marker shMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(shLatDouble, shLngDouble)).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.amap_end)));

        // The bounds of both markers, with 100 pixels of padding, then animate the camera so both
        // points fit on screen, replacing the zoom set in setUpMap.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(fhMarker.getPosition());
        builder.include(shMarker.getPosition());
        aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
    }

    /**
     * Newest GPS point shown; the info window reads it when rendered, so its text follows the last
     * car marker placed.
     */
    private GpsVo carLastGpsVo;
    /**
     * The single car marker; the old one is removed before each new one is added, so at most one
     * car icon is on the map.
     */
    private Marker carMarker;

    private void addCarMarker(GpsVo gpsVo) {
        // Points that are null or have a blank coordinate are ignored and leave the previous
        // marker in place.
        if (gpsVo == null || StringUtils.isBlank(gpsVo.getGps_lat()) || StringUtils.isBlank(gpsVo.getGps_lng())) {
            return;
        }
        if (carMarker != null) {
            carMarker.remove();
        }
        this.carLastGpsVo = gpsVo;
        carMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(gpsVo.getGps_lat()), Double.parseDouble(gpsVo.getGps_lng()))).icon(
                BitmapDescriptorFactory.fromResource(R.drawable.map_car)));
        // Attaching the GpsVo is what makes onMarkerClick treat this as the car marker.
        carMarker.setObject(gpsVo);

        // The adapter and both listeners are set again on every call, each replacing the map's
        // previous one with an equivalent.
        aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

            View infoWindow = null;

            @Override
            public View getInfoWindow(Marker marker) {
                // Returning null here keeps the map's default window frame and uses
                // getInfoContents for the inside.
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The inflated view is kept and refilled on later openings instead of being
                // inflated again.
                if (infoWindow == null) {
                    infoWindow = LayoutInflater.from(ProxyLookCarActivity.this).inflate(
                            R.layout.custom_info_window, null);
                }
                render(marker, infoWindow);
                return infoWindow;
            }

            // With an address the snippet shows the address, a line break, the report-time label
            // and gps_time; with a blank address it shows gps_time alone.
            public void render(Marker marker, View view) {
                ((TextView) infoWindow.findViewById(com.gxz.R.id.title)).setText(childWaybillVo.getSelectDriverName() + "   " + childWaybillVo.getSelectCarNumber());
                ((TextView) infoWindow.findViewById(R.id.snippet)).setText((StringUtils.isBlank(carLastGpsVo.getGps_add()) ? "" : (carLastGpsVo.getGps_add() + "\n" + "上报时间:")) + carLastGpsVo.getGps_time());
            }

        });
        aMap.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // Tapping the open window closes it.
                marker.hideInfoWindow();
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap on the bare map closes the car's window, if a car marker exists yet.
                if (carMarker != null) {
                    carMarker.hideInfoWindow();
                }
            }
        });
    }

    /**
     * Posts the waybill's child and main codes to getGps.json; next is the id of the newest point
     * from the previous batch and is sent only when not blank, so the first call, with null, asks
     * without an id.
     */
    private void loadData(String next) {
        if (childWaybillVo == null) {
            return;
        }
        final RequestVo mRequest = new RequestVo();
        RequestWaybillDetailVo requestVo = new RequestWaybillDetailVo();
        requestVo.setChild_code(childWaybillVo.getChild_code());
        requestVo.setMain_code(childWaybillVo.getMain_code());
        if (StringUtils.isNotBlank(next)) {
            requestVo.setId(next);
        }
        mRequest.setData(requestVo);
        EncryptService.getInstance().postData("https://app.transport.example/app/cys/getGps.json", mRequest, new AuthCallBack() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                Logger.d("jztcys", "onSuccess is " + response.body());
                ResponseVo<ArrayList<GpsVo>> lineListResult = FastJsonUtils.parseObject(response.body(), new TypeReference<ResponseVo<ArrayList<GpsVo>>>() {
                });
                // A failed or data-less response ends the request chain here.
                if (lineListResult == null || !lineListResult.isSuccess() || lineListResult.getData() == null) {
                    return;
                }
                initLine(lineListResult.getData());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Logger.e("jztcys", "onError is  " + response.body());
            }
        });
    }


    /**
     * An empty list also ends the chain. Example: a batch of three points makes the third the car
     * position, sends the third point's id with the next request, and draws a line through those
     * of the three that have both coordinates.
     */
    private void initLine(ArrayList<GpsVo> gpsListResult) {
        if (destroyed || gpsListResult == null || gpsListResult.isEmpty()) {
            return;
        }
        addCarMarker(gpsListResult.get(gpsListResult.size() - 1));
        // The next request goes out before this batch is drawn; each batch becomes its own
        // polyline, so the track is built up as a series of separate lines.
        loadData(gpsListResult.get(gpsListResult.size() - 1).getId());
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (GpsVo gpsModel : gpsListResult) {
            if (gpsModel == null || StringUtils.isBlank(gpsModel.getGps_lat()) || StringUtils.isBlank(gpsModel.getGps_lng())) {
                continue;
            }
            latLngs.add(new LatLng(Double.parseDouble(gpsModel.getGps_lat()), Double.parseDouble(gpsModel.getGps_lng())));
        }
        PolylineOptions options = new PolylineOptions();
        options.setCustomTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_driection));
        // Lines are 10 px wide and opaque blue, using the direction texture set above.
        aMap.addPolyline(options.addAll(latLngs).width(10).color(Color.argb(255, 31, 120, 255)));
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Initial zoom before any waybill data arrives; initMapCenter later reframes the camera
        // around the markers.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(10.0f));
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // Set before the base teardown so any later initLine call stops at its first check.
        destroyed = true;
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Start and end markers carry no object and return here.
        if (marker.getObject() == null) {
            return false;
        }
        if (marker.getObject() instanceof GpsVo) {
            marker.showInfoWindow();
        }
        // Returning false in every case also leaves the map's own marker-tap handling in place.
        return false;
    }
}
