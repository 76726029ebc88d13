package com.cx.ralrilia.model;

/**
 * 图像变换操作监听器接口
 *
 */
public interface TransformObserver
{
}
