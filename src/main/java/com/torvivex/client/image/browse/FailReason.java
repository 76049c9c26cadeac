package com.torvivex.client.image.browse;

/**
 * 图片加载失败的原因（调用处只传递，不读取）
 */
public class FailReason {
}
