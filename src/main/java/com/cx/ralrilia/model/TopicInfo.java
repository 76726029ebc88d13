package com.cx.ralrilia.model;

/** The topic detail screen keeps a field of this type and never fills it. */
public class TopicInfo {
}
