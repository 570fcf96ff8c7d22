/*
 * Abstract callback for typed responses: subclasses handle a parsed value, a failure or an
 * exception, and expose their type argument for parsing.
 */
package co.braderia.cargo.biz.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class IResponseCallBack<T> {
	public static final int SUCCESS = 100;
	public static final int FAILED = 101;
	public static final int TIME_OUT = 102;
	public static final int PARSERING_FAILED = 103;
	public static final int EXCEPTION = 104;
	public static final String DEFAULT_IGNORE = "d";
	public abstract void onResponseSuccess(T response);
	public abstract void onResponseFailed(String msg,Exception e);
	public abstract void onResponseException(String msg,Exception e);
	/**
	 * Works only when the direct subclass fixes T, e.g. new IResponseCallBack<User>(){...} yields
	 * User.
	 */
	public Type getClassType(){
		return ((ParameterizedType) getClass().getGenericSuperclass())
			.getActualTypeArguments()[0];
	}
}
