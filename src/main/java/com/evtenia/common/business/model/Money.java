package com.evtenia.common.business.model;

import com.evtenia.common.json.JsonCompatible;
import com.evtenia.common.model.ModelObject;

import java.util.Currency;

/**
 * An amount in one currency.
 */
public interface Money extends ModelObject, JsonCompatible {

    boolean isGreaterThan(Money ma);

    boolean isGreaterThanOrEqualTo(Money ma);

    boolean isLessThan(Money ma);

    boolean isLessThanOrEqualTo(Money ma);

    boolean isEqualTo(Money ma);

    int signum();

    Money add(Money ma);

    Money subtract(Money ma);

    Money multiply(long l);

    Money multiply(double d);

    Money multiply(Number number);

    Money divide(long l);

    Money divide(double d);

    Money divide(Number number);

    Currency getCurrency();

    double getNumber();

    String toXML();
}
