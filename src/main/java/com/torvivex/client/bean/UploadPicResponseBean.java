package com.torvivex.client.bean;

import java.util.List;

public class UploadPicResponseBean extends BaseDataBean<List<UploadPicResponseDataBean>> {
}
