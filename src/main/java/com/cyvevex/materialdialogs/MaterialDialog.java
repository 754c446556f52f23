/*
 * Defines an unchecked exception that carries only a message.
 */
package com.cyvevex.materialdialogs;

public class MaterialDialog {

	public static class NotImplementedException extends RuntimeException {

		public NotImplementedException(String message) {
			super(message);
		}
	}
}
