/*
 * Keeps the locally stored cars through MyCarDao and tracks which one is the default: isDefault 5
 * marks it, and 10 is written to a car that loses the mark. addCar, and updateUserCar when no row
 * has the car type code, first demote the current default and then store the new car as the
 * default. getDefaultCar is the shared lookup; it prefers a row flagged 5 and otherwise returns
 * the first of all rows. queryAll builds a list of at most five cars with the default first.
 */
package com.torsarex.carkeeper.biz;

import android.content.Context;

import com.torsarex.carkeeper.dao.MyCarDao;
import com.torsarex.carkeeper.entity.UserCar;

import java.util.ArrayList;
import java.util.List;

public class MyCarBiz {

    private Context context;
    private MyCarDao dao;

    public MyCarBiz(Context context) {
        this.context = context;
        this.dao = new MyCarDao(context);
    }

    /**
     * 添加车辆信息到本地，需设置默认选中车辆
     * @param userCar
     * @return
     */
    public int addCar(UserCar userCar) {

        // When no row is flagged, getDefaultCar returns some other row; that row is written with
        // 10 all the same.
        UserCar oldCar = getDefaultCar();
        if (oldCar != null) {
            oldCar.setIsDefault(10);
            dao.update(oldCar);
        }

        userCar.setIsDefault(5);// 设置默认连接车辆
        return dao.add(userCar);
    }

    /**
     * 获取默认连接车辆。没有默认车辆时取任一条记录，没有记录时返回NULL。
     * @return
     */
    public UserCar getDefaultCar() {
        UserCar userCar = null;
        List<UserCar> list = new ArrayList<UserCar>();

        // If several rows carry 5, only the first one returned by the query is used.
        List<UserCar> tempList = dao.query("isDefault", 5);
        if ((tempList != null && tempList.size() > 0)) {
            list.clear();
            list.addAll(tempList);
            userCar = list.get(0);

        } else {
            tempList = dao.queryAll();
            if (tempList != null && tempList.size() > 0) {
                list.clear();
                list.addAll(tempList);
                userCar = list.get(0);
            }

        }

        return userCar;
    }

    /**
     * 修改设置默认连接车辆
     * @return
     */
    public int setDefaultCar(UserCar userCar) {
        int result;

        UserCar oldCar = getDefaultCar();
        oldCar.setIsDefault(10);

        // Choosing the car that is already the default returns -1 and writes nothing; the 10 set
        // on oldCar stays only in memory.
        if (userCar.getId() == oldCar.getId()) {
            result = -1;

        } else {
            dao.update(oldCar);

            userCar.setIsDefault(5);// 设置默认连接车辆
            result = dao.update(userCar);

        }

        return result;
    }

    /**
     * 按车型编码更新车辆；不存在时添加并设为默认连接车辆
     * @param userCar
     * @return
     */
    public int updateUserCar(UserCar userCar) {
        int result;

        // Matching is by car type code, and the first match is treated as the stored copy of this
        // car.
        List<UserCar> userCars = queryByCondition(userCar.getCarTypeCode());
        if (userCars != null && userCars.size() > 0) {
            // An existing row keeps its id and default flag, so updating a car never changes which
            // car is default.
            userCar.setId(userCars.get(0).getId());
            userCar.setIsDefault(userCars.get(0).getIsDefault());
            result = dao.update(userCar);

        } else {

            UserCar oldCar = getDefaultCar();
            if (oldCar != null) {
                oldCar.setIsDefault(10);
                dao.update(oldCar);
            }

            userCar.setIsDefault(5);// 设置默认连接车辆
            result = dao.add(userCar);
        }

        return result;
    }


    /**
     * 删除车辆
     * @param userCar
     * @return
     */
    public int RemoveCar(UserCar userCar){
        return dao.delete(userCar);
    }

    /**
     * 删除全部车辆信息
     */
    public void removeAll() {

        // Rows are deleted one at a time through the DAO.
        List<UserCar> userCars = dao.queryAll();
        if (userCars != null && userCars.size() > 0) {
            for (UserCar userCar : userCars) {
                dao.delete(userCar);
            }
        }

    }

    /**
     * 查询车辆，默认车辆排在最前，最多返回5条
     * @return
     */
    public List<UserCar> queryAll() {
        List<UserCar> result = new ArrayList<UserCar>();

        UserCar dCar = null;
        // Cap on returned rows: 5 when there is no default, otherwise 4 more after the default, so
        // the total is at most 5.
        int size = 5;

        List<UserCar> dList = dao.query("isDefault", 5);
        if (dList != null && dList.size() > 0) {
            dCar = dList.get(0);
        }

        if (dCar != null) {
            result.add(dCar);
            size = 4;
        }

        if (dList != null) {
            dList.clear();
        }

        dList = dao.queryAll();

        for (int i = 0; i < dList.size(); i++) {
            // Drops the entry that UserCar.equals matches to dCar, so the default already at the
            // head is skipped in the full list.
            if (dList.get(i).equals(dCar)) {
                dList.remove(i);
            }
        }

        if (dList != null && dList.size() > 0) {

            // E.g. a default plus 3 other cars: size drops from 4 to 3 and the result holds 4
            // cars.
            if (dList.size() <= size) {
                size = dList.size();
            }

            for (int i = 0; i < size; i++) {
                result.add(dList.get(i));
            }
        }

        return result;
    }

    public List<UserCar> queryByCondition(String condition) {
        return dao.query("carTypeCode", condition);
    }

}
