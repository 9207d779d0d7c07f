package com.syverio.D_Models;

/**
 * 评价记录（XiangxiPingfenActivity 只声明了它的列表）。
 */
public class pingjiaJiluModel {
}
