/*
 * Stores one key, a value of any type and a character encoding name, and gives the value back
 * either as-is or URL-encoded with that encoding.
 */
package com.quavanor.bean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 循坏调用，参数：Key:Value形式
 * ：str = new Param("sendType","2").toString();
 * ：System.out.println(str);
 * 打印结果：sendType = 2
 */
public class Param{
	private String _key;
	private Object _value;
	private String _enc;
	
	/**
	 * The two-argument form fixes the encoding to utf-8.
	 */
	public Param( String key , Object value ){
		_key = key;
		_value = value;
		_enc = "utf-8";
	}
	
	public Param( String key , Object value ,String enc ){
		_key = key;
		_value = value;
		_enc = enc;
	}

	public static void main(String[] args) {
	}

	/**
	 * key
	 * getter
	 */
	public String key(){
		return _key;
	}
	
	/**
	 * key=value
	 */
	@Override
	public String toString(){
		return key() + " = " + value() ;
	}
	
	/**
	 * URL形式下的取值
	 * @return
	 */
	public Object urlValue(){
		// Encodes value.toString(), so _value must be non-null; with value a b and utf-8 the
		// result is a+b, since URLEncoder turns spaces into plus signs. An unknown encoding name
		// prints the stack trace and returns null.
		String urlRet = null;
		try {
			urlRet = URLEncoder.encode(_value.toString() , _enc);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlRet;
	}
	
	public Object value(){
		return _value;
	}
}
