/*
 * Stands in for the city picker library's CityPickerListener: a small working replacement written
 * from the app's callers. getCity receives the picked place as province, city and district written
 * one after another, e.g. "浙江嘉兴南湖区".
 */
package me.leefeng.citypicker;

public interface CityPickerListener {

    void getCity(String city);
}
