package com.torvivex.client.bean;

public class UserInfoBean extends BaseDataBean<UserInfoDataBean> {
}
