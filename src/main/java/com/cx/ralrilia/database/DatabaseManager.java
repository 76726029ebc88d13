package com.cx.ralrilia.database;

public final class DatabaseManager {
}
