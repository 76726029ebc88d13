/*
 * Wraps the four FormField setup calls in one constructor, so a configuration form gets a filled
 * field from a single expression.
 */
package com.cx.ralrilia.data;

import org.jivesoftware.smackx.FormField;

/**
 * A room configuration form field built in one step from its variable, label, type and value.
 */
final class RoomConfigField extends FormField {

	RoomConfigField(String variable, String label, String type, String value) {
		super(variable);
		setLabel(label);
		setType(type);
		addValue(value);
	}
}
