/*
 * Empty Person subclass that Person.PersonJsonDeserializer gives Gson as the target type.
 */
package com.calderen.core.api.main.model;

public class PersonForDeserialize extends Person {
}
