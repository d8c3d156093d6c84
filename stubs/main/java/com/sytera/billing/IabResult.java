// Stand-in for the Google Play billing helper (no billing service here): it answers unpaid; only a test's own call to IabHelper.markPaidForTest marks a SKU paid.
package com.sytera.billing;

/**
 * The outcome of a billing operation: a response code (0 is success) and a message.
 */
public class IabResult {

	static final int OK = 0;
	static final int USER_CANCELED = 1;
	static final int ITEM_NOT_OWNED = 8;

	private final int m_Response;
	private final String m_Message;

	IabResult(final int response, final String message) {
		m_Response = response;
		m_Message = message;
	}

	public String getMessage() {
		return m_Message;
	}

	public boolean isSuccess() {
		return m_Response == OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
