package com.evtenia.common.web.controller.validator;

/**
 * <p>
 *  This is implemented as a singleton, with a private constructor and a single static object (INSTANCE) that
 *  refers to itself. The only way to access it is therefore to use {@code getInstance()}.
 * </p>
 */
public final class PasswordConfirmationValidator{

	/**
	 * Characters accepted besides letters and digits. Any other character makes the whole password
	 * invalid.
	 */
	private static final String EXTRA_CHARACTERS = "!\u00A3$%^&~/*-+";
	/**
	 * Indexes into the counter array. INVALID_IDX must stay 0: isValidPassword treats every index
	 * after it as a category that must be non-zero.
	 */
	private static final int INVALID_IDX = 0;
	private static final int DIGIT_IDX = 1;
	private static final int UPPER_IDX = 2;
	private static final int LOWER_IDX = 3;
	private static final PasswordConfirmationValidator INSTANCE = new PasswordConfirmationValidator();

	/**
	 * This is private, since the class is a singleton, it can only be instantiated from within itself. The only
	 * way to access an instance of this class is therefore to call {@code PasswordConfirmationValidator.getInstance()}.
	 */
	private PasswordConfirmationValidator()
	{
	}

	/**
	 * Get an instance of this singleton.
	 * @return Instance of the <code>PasswordConfirmationValidator</code>.
	 */
	public static PasswordConfirmationValidator getInstance()
	{
		if (INSTANCE == null)
		{
			throw new IllegalStateException("Class instance should never be null.");
		}
		return INSTANCE;
	}
	/**
	 * This checks to see if a password is valid, that is that it is at least six characters long, has a digit
	 * in it, and a combination of uppercase and lowercase letters, and has nothing else in it apart from the
	 * allowed extra symbols.
	 * @param entryPwd This is the password entered in.
	 * @return Whether or not this password is valid.
	 */
	public boolean isValidPassword(final String entryPwd)
	{
		boolean result = true;
		// Example: "Abc123" gives {0,3,1,2} and is valid. "abc123" gives {0,3,0,3} and fails for
		// lack of an uppercase letter.
		short validationResult[] = generatePasswordValidationCounters(entryPwd);

		// If there are any invalid characters, we can forget it
		if (validationResult[INVALID_IDX] == 0)
		{
			// Otherwise we check from 1 on, because if any uppercase, lowercase, or digits are 0 the password is invalid
			for (int idx=DIGIT_IDX; idx<validationResult.length; idx++)
			{
				// Any later index left at zero rejects the password, so a category added to the
				// counters becomes a requirement.
				if (validationResult[idx] == 0)
				{
					result = false;
				}
			}
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * Compares two passwords and returns false if they are the same, otherwise true if they are
	 * different or either is null, so we default to true.
	 * @param entryPwd This is the password entered in.
	 * @param compPwd The password to compare against.
	 * @return Whether or not the passwords differ.
	 */
	public boolean isPasswordMismatch(final String entryPwd, final String compPwd)
	{
		boolean result = true;

		// If either value is null, this reports a mismatch, even when both are null.
		if (entryPwd != null && compPwd != null)
		{
			if (entryPwd.equals(compPwd))
			{
				result = false;
			}
		}
		return result;
	}
	/**
	 * This takes a password string and returns a short[4]. In each case
	 * <ul>
	 * <li>element[0] (INVALID_IDX) : number of invalid characters
	 * <li>element[1] (DIGIT_IDX) : number of digits
	 * <li>element[2] (UPPER_IDX) : number of uppercase letters
	 * <li>element[3] (LOWER_IDX) : number of lowercase letters
	 * </ul>
	 * @param entryPwd The password to check
	 * @return The short[4]
	*/
	private short[] generatePasswordValidationCounters(String entryPwd)
	{
		// A null password or one shorter than 6 characters leaves every counter at 0. That is then
		// rejected because the digit count is zero.
		short[] counters = {0,0,0,0};
		if (entryPwd != null && entryPwd.length() >= 6)
		{
			char[] chars = entryPwd.toCharArray();
			for (char chr:chars)
			{
				// The order of the checks decides which count a character goes to.
				// Character.isDigit also accepts non-ASCII Unicode digits.
				if (Character.isDigit(chr))
				{
					// For digit
					counters[DIGIT_IDX]++;
				}
				else if (Character.isLowerCase(chr))
				{
					// For lower case
					counters[LOWER_IDX]++;
				}
				else if (Character.isUpperCase(chr))
				{
					// For upper case
					counters[UPPER_IDX]++;
				}
				else if (EXTRA_CHARACTERS.contains(Character.toString(chr)) == false)
				{
					// For bad character, we set the invalid count to one
					counters[INVALID_IDX] = 1;
					// After the break the other counters are incomplete. Only the invalid flag can
					// be relied on, which is why isValidPassword checks it first.
					break; // so we break out here - no more checks are needed
				}
			} // for chr
		}
		return counters;
	}
}
