/*
 * Holds one position record for a main code and a child code: type, longitude, latitude, address,
 * speed, direction, accuracy, time and id. All values are Strings, read and written through plain
 * accessors that store and return them unchanged, so each field is null until set.
 */
package com.garneno.transport.model.entity;

public class GpsVo
{
    /**
     * Naming is mixed: most fields use underscores, such as gps_lng, while gpsSpeed and
     * gpsDirection use camel case. The JavaBeans property names follow each spelling exactly.
     */
    private        String main_code;
    private        String child_code;
    private        String gps_type;
    /**
     * Longitude and latitude are text, so a value such as "116.40" must be parsed before use.
     * Nothing checks that it is numeric or in range. Setting one coordinate does not touch the
     * other, so callers must set both.
     */
    private        String gps_lng;
    private        String gps_lat;
    private        String gps_add;
    private        String gpsSpeed;
    private        String gpsDirection;
    private        String gps_accuracy;
    /**
     * gps_time is a String in whatever format the caller supplies; it is not parsed or compared
     * here.
     */
    private        String gps_time;
    /**
     * id is declared last and, like the other fields, stays null until set.
     */
    private        String id;

    public String getMain_code()
    {
        return main_code;
    }

    public void setMain_code(String main_code)
    {
        this.main_code = main_code;
    }

    public String getChild_code()
    {
        return child_code;
    }

    public void setChild_code(String child_code)
    {
        this.child_code = child_code;
    }

    public String getGps_type()
    {
        return gps_type;
    }

    public void setGps_type(String gps_type)
    {
        this.gps_type = gps_type;
    }

    public String getGps_lng()
    {
        return gps_lng;
    }

    public void setGps_lng(String gps_lng)
    {
        this.gps_lng = gps_lng;
    }

    public String getGps_lat()
    {
        return gps_lat;
    }

    public void setGps_lat(String gps_lat)
    {
        this.gps_lat = gps_lat;
    }

    public String getGps_add()
    {
        return gps_add;
    }

    public void setGps_add(String gps_add)
    {
        this.gps_add = gps_add;
    }

    public String getGpsSpeed()
    {
        return gpsSpeed;
    }

    public void setGpsSpeed(String gpsSpeed)
    {
        this.gpsSpeed = gpsSpeed;
    }

    public String getGpsDirection()
    {
        return gpsDirection;
    }

    public void setGpsDirection(String gpsDirection)
    {
        this.gpsDirection = gpsDirection;
    }

    public String getGps_accuracy()
    {
        return gps_accuracy;
    }

    public void setGps_accuracy(String gps_accuracy)
    {
        this.gps_accuracy = gps_accuracy;
    }

    public String getGps_time()
    {
        return gps_time;
    }

    public void setGps_time(String gps_time)
    {
        this.gps_time = gps_time;
    }

    public String getId()
    {
        return id;
    }

    public void setId(String id)
    {
        this.id = id;
    }
}
