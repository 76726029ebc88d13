package com.ralrilia.chat;

/**
 * The holder that SendMindActivity keeps for its face panel; it is declared there and not used.
 */
final class FaceViewHolder {
}
