/*
 * Declares an empty model type with no fields or methods of its own.
 */
package com.bribetro.bronzeacademyapp.model;

public class MyAnswerAndCheckBean{
}
