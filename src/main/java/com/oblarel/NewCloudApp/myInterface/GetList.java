/*
 * Single-method callback through which a caller receives one int count.
 */
package com.oblarel.NewCloudApp.myInterface;

/**
 * 返回已读/删除的消息数
 */
public interface GetList {
    void getData(int changeNum);
}
