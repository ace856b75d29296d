// Replacement of the maker's library, written from its callers: a field that JSON leaves alone.
package com.galdario.hammercore.lib.zlib.json.serapi;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface IgnoreSerialization
{
}
