/*
 * Serializable wrapper for a list of PostDetailTypeBean items, with no toString of its own.
 */
package com.torvivex.client.bean;

import java.io.Serializable;
import java.util.List;

public class ImgListBean implements Serializable {
    private static final long serialVersionUID = -1785183140379764565L;
    /**
     * Serializing works only when the runtime list and every element in it are serializable.
     */
    private List<PostDetailTypeBean> imgList;

    public List<PostDetailTypeBean> getImgList() {
        return imgList;
    }

    public void setImgList(List<PostDetailTypeBean> imgList) {
        this.imgList = imgList;
    }

}
