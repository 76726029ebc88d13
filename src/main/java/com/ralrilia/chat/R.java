package com.ralrilia.chat;

public final class R {
}
