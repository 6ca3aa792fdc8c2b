/*
 * Represents an amount in one ISO 4217 currency, stored as a long count of thousandths of a unit.
 * Constructors round incoming doubles to thousandths, and getAmount divides back whenever a double
 * is needed. The ordering comparisons, add and subtract all require the same currency and throw
 * IllegalArgumentException otherwise, while isEqualTo returns false instead. Arithmetic builds a
 * new instance and leaves this one unchanged. Values can be written as text, JSON or XML, and read
 * back from JSON.
 */
package com.evtenia.common.business.model.impl;

import com.evtenia.common.business.model.Money;
import com.evtenia.common.json.JsonTool;
import com.evtenia.common.model.impl.AbstractModelObject;
import com.evtenia.common.object.HashCodeTool;
import com.evtenia.common.xml.XMLTool;

import java.util.Currency;
import java.util.Map;

public final class MoneyImpl extends AbstractModelObject implements Money
{
	/**
	 * This scale keeps three decimal places, so 12.5 is stored as 12500.
	 */
	private static final long PRECISION_DIVISOR = 1000;
	
	private Currency currency;
	private Long quantum;

	/**
	 * Reachable only inside the class; it starts at zero pounds sterling.
	 */
	private MoneyImpl()
	{
		this.currency = Currency.getInstance("GBP");
		this.quantum = 0L;
	}
	

	public MoneyImpl(double amount, String isoCode)
	{
		// Currency.getInstance throws IllegalArgumentException for an unknown code and
		// NullPointerException for null.
		this.currency = Currency.getInstance(isoCode);
		// Rounds to the nearest thousandth, so 1.005 gives 1005 although the double product is
		// just below it, and 2.3456 gives 2346. An infinite amount saturates at Long.MAX_VALUE, and
		// NaN becomes 0.
		this.quantum = Math.round(amount * PRECISION_DIVISOR);
	}

	
	/**
	 * Takes thousandths as given, with no rounding; only multiply(long) calls it.
	 */
	private MoneyImpl(long newQuantum, String isoCode)
	{
		this.currency = Currency.getInstance(isoCode);
		this.quantum = newQuantum;
	}

	
	/**
	 * Accepts any Money implementation and shares its Currency object.
	 */
	public MoneyImpl(Money newMoney)
	{
		this.currency = newMoney.getCurrency();
		// Rebuilds the quantum from the other value's double, rounded to thousandths like any
		// other amount.
		this.quantum = Math.round(newMoney.getNumber() * PRECISION_DIVISOR);
	}

	
	public String resolveIndexFor(String property)
	{
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isGreaterThan(Money ma)
	{
		boolean result = false;
		
		// Compares the doubles rebuilt from thousandths, so 1.0004 (stored as 1000) is not greater
		// than 1.0. A null argument fails with NullPointerException here.
		if (this.currency.equals(ma.getCurrency()))
		{
			result = this.getNumber() > ma.getNumber();
		}
		else
		{
			throw new IllegalArgumentException("Currencies for not the same");
		}
		
		return result;
	}

	@Override
	public boolean isGreaterThanOrEqualTo(Money ma)
	{
		boolean result = false;
		
		if (this.currency.equals(ma.getCurrency()))
		{
			result = this.getNumber() >= ma.getNumber();
		}
		else
		{
			throw new IllegalArgumentException("Currencies for not the same");
		}
		
		return result;
	}

	@Override
	public boolean isLessThan(Money ma)
	{
		boolean result = false;
		
		if (this.currency.equals(ma.getCurrency()))
		{
			result = this.getNumber() < ma.getNumber();
		}
		else
		{
			throw new IllegalArgumentException("Currencies for not the same");
		}
		
		return result;
	}

	@Override
	public boolean isLessThanOrEqualTo(Money ma)
	{
		boolean result = false;
		
		if (this.currency.equals(ma.getCurrency()))
		{
			result = this.getNumber() <= ma.getNumber();
		}
		else
		{
			throw new IllegalArgumentException("Currencies for not the same");
		}
		
		return result;
	}

	@Override
	public boolean isEqualTo(Money ma)
	{
		boolean result = false;
		
		// Different currencies give false here rather than an exception, and == on the rounded
		// doubles makes 1.0004 equal to 1.0.
		if (this.currency.equals(ma.getCurrency()) && this.getNumber() == ma.getNumber())
		{
			result = true;
		}
		return result;
	}

	@Override
	public int signum()
	{
		int result = 0;
		
		// Uses the stored thousandths, so an amount under 0.0005 either way reports 0.
		if (this.quantum > 0)
		{
			result = 1;
		}
		else if (this.quantum < 0)
		{
			result = -1;
		}
		
		return result;
	}

	@Override
	public Money add(Money ma)
	{
		Money result = null;
		
		if (this.currency.equals(ma.getCurrency()))
		{
			// The sum goes back through the double constructor and is rounded again. For example,
			// 0.1 and 0.2 are stored as 100 and 200, their doubles add to 0.30000000000000004, and
			// that is stored as 300.
			result = new MoneyImpl(this.getNumber() + ma.getNumber(), this.currency.getCurrencyCode());
		}
		else
		{
			throw new IllegalArgumentException("Currencies for not the same");
		}
		
		return result;
	}

	@Override
	public Money subtract(Money ma)
	{
		Money result = null;
		
		if (this.currency.equals(ma.getCurrency()))
		{
			result = new MoneyImpl(this.getNumber() - ma.getNumber(), this.currency.getCurrencyCode());
		}
		else
		{
			throw new IllegalArgumentException("Currencies for not the same");
		}
		
		return result;
	}

	@Override
	public Money multiply(long l)
	{
		// Multiplies the thousandths directly, so 2.5 (2500) times 3 gives 7500, which is 7.5; a
		// product beyond the long range wraps around, as long arithmetic does.
		return new MoneyImpl(this.quantum * l, this.currency.getCurrencyCode());
	}

	@Override
	public Money multiply(double d)
	{
		// Works on the double amount and then rounds, so 2.5 times 0.1 gives 250 thousandths.
		return new MoneyImpl(this.getAmount() * d, this.currency.getCurrencyCode());
	}

	@Override
	public Money multiply(Number number)
	{
		return new MoneyImpl(this.getAmount() * number.doubleValue(), this.currency.getCurrencyCode());
	}

	@Override
	public Money divide(long l)
	{
		// Floating division: 10 divided by 3 stores 3333. Dividing by zero does not throw; it
		// gives an infinity, which saturates at Long.MAX_VALUE or Long.MIN_VALUE, or gives NaN for
		// 0/0, which becomes 0.
		return new MoneyImpl(this.getAmount() / l, this.currency.getCurrencyCode());
	}

	@Override
	public Money divide(double d)
	{
		return new MoneyImpl(this.getAmount() / d, this.currency.getCurrencyCode());
	}

	@Override
	public Money divide(Number number)
	{
		// A null Number fails with NullPointerException when doubleValue is called.
		return new MoneyImpl(this.getAmount() / number.doubleValue(), this.currency.getCurrencyCode());
	}

	@Override
	public Currency getCurrency()
	{
		return currency;
	}

	@Override
	public double getNumber()
	{
		return getAmount();
	}
	
	@Override
	public boolean equals(Object aThat)
	{
		boolean result = false;

		if (this == aThat)
		{
			result = true;
		}
		else if (aThat instanceof Money)
		{
			Money that = (Money) aThat;
			// Accepts any Money implementation and defers to isEqualTo, so the currency check and
			// the rounded comparison both apply.
			result = this.isEqualTo(that);
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		int result = HashCodeTool.SEED;
		result = HashCodeTool.hash(result, getNumber());
		result = HashCodeTool.hash(result, getCurrency());

		return result;
	}

	@Override
	public String toString()
	{
		StringBuilder result = new StringBuilder();

		result.append("MoneyImpl={amount='").append(getAmount());
		result.append("', ccy='").append(getCurrencyCode());
		result.append("'}");

		return result.toString();
	}

	public static MoneyImpl fromJson(String json)
	{
		// Both values are cast to String, so the parsed map must hold them as strings. A missing
		// amount reaches Double.parseDouble as null and throws NullPointerException, and the
		// amount is then rounded to thousandths like any other.
		Map<String, Object> data = JsonTool.parse(json);

		String strAmount = (String) data.get("amount");
		String ccyCode = (String) data.get("ccyCode");

		return new MoneyImpl(Double.parseDouble(strAmount), ccyCode);
	}

	public String toJson()
	{
		StringBuilder result = new StringBuilder("{");
		// The currency is looked up again to get its symbol for the default locale and its default
		// number of decimal places.
		Currency ccy = Currency.getInstance(this.getCurrencyCode());

		result.append(JsonTool.toJson("amount", getAmount(), true));
		result.append(JsonTool.toJson("ccyCode", getCurrencyCode(), false));
		result.append(JsonTool.toJson("ccySymbol", ccy.getSymbol(), false));
		result.append(JsonTool.toJson("ccyDP", ccy.getDefaultFractionDigits(), false));

		result.append("}");

		return result.toString();
	}

	
	private void setCurrencyCode(String ccy)
	{
		this.currency = Currency.getInstance(ccy);
	}

	private String getCurrencyCode()
	{
		return this.currency.getCurrencyCode();
	}

	private void setAmount(double amount)
	{
		this.quantum = Math.round(amount * PRECISION_DIVISOR);
	}

	private double getAmount()
	{
		// Dividing by a double keeps the fraction, so 1005 becomes 1.005.
		return this.quantum / (double)PRECISION_DIVISOR;
	}

	
	@Override
	public String toXML()
	{
		StringBuilder result = new StringBuilder(XMLTool.buildXMLTag("money", false));

		// Double.toString writes 7500 thousandths as 7.5.
		result.append(XMLTool.buildXMLTag("amount", Double.toString(getAmount())));
		result.append(XMLTool.buildXMLTag("ccy", getCurrencyCode()));

		result.append(XMLTool.buildClosingTag("money"));

		return result.toString();
	}

}
