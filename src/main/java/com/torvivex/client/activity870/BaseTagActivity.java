package com.torvivex.client.activity870;

/**
 * 封面、引导页的基类
 */
public class BaseTagActivity extends BaseActivity {
}
