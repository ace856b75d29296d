// Stand-in of Forge's EventBus for the headless stand-in game: a registered class's static
// @SubscribeEvent methods get each posted event of their parameter's type.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
	private final List<Method> listeners = new CopyOnWriteArrayList<>();
	
	public void register(Class<?> c)
	{
		for(Method m : c.getMethods())
			if(m.isAnnotationPresent(SubscribeEvent.class))
				listeners.add(m);
	}
	
	public boolean post(Event e)
	{
		for(Method m : listeners)
			if(m.getParameterTypes()[0].isInstance(e))
				try
				{
					m.invoke(null, e);
				} catch(InvocationTargetException ex)
				{
					throw new RuntimeException(ex.getCause());
				} catch(IllegalAccessException ex)
				{
					throw new RuntimeException(ex);
				}
		return false;
	}
}
