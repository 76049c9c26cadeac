package com.torvivex.client.bean;

public class PostsBean {
}
