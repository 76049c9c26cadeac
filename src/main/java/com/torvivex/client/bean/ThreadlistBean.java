package com.torvivex.client.bean;

public class ThreadlistBean extends PostsBean {
}
