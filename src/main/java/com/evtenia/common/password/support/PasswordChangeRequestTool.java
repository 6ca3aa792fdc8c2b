/*
 * Static, stateless checks on a password change request: whether its expiration date has passed,
 * and whether its status is one of several given values.
 */
package com.evtenia.common.password.support;

import com.evtenia.common.password.model.PasswordChangeRequest;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * General helper class for the lifecycle of a password change request.
 */
public final class PasswordChangeRequestTool {

	private PasswordChangeRequestTool() { ; }

	public static boolean isPasswordChangeRequestExpired(PasswordChangeRequest passwordChangeRequest) {
		boolean result = false;

		// A missing request or date is rejected with IllegalArgumentException rather than treated
		// as expired.
		if (passwordChangeRequest == null || passwordChangeRequest.getExpirationDate() == null) {
			throw new IllegalArgumentException("Expiration date field cannot be null");
		}

		Calendar now = Calendar.getInstance();

		Calendar expiry = new GregorianCalendar();
		expiry.setTime(passwordChangeRequest.getExpirationDate());

		// The comparison is strict: at the exact expiry millisecond the request is still not
		// expired, and one millisecond later it is.
		result = now.after(expiry);
		
		return result;
	}
	
	/**
	 * Check the status of the request to see if it matched any of the given statuses
	 */
	public static boolean isPasswordChangeRequestStatusMatch(PasswordChangeRequest passwordChangeRequest, String... statuses) {
		boolean result = false;
		
		if (passwordChangeRequest == null || passwordChangeRequest.getStatus() == null) {
			throw new IllegalArgumentException("Status attribute cannot be null");
		}
		
		if (statuses == null) {
			throw new IllegalArgumentException("Statuses cannot be null");
		}
		
		// Matching ignores case and skips null entries, so status "Pending" matches "PENDING"; an
		// empty array gives false.
		for (String status : statuses) {
			if (status != null) {
				if (status.equalsIgnoreCase(passwordChangeRequest.getStatus())) {
					result = true;
					break;
				}
			}
		}
		
		return result;
	}
	

}
