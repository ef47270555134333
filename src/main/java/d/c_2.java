/*
 * Holds a value that is computed once, on the first getValue call, by invoking the stored
 * initializer under a lock, so callers on different threads all get that single result.
 */
package d;

import java.io.Serializable;

public final class c_2<T> implements a_2<T>, Serializable {
   /**
    * Holds d_2.a until the value is computed; volatile so that the unlocked read in getValue sees
    * a value stored by another thread.
    */
   public volatile Object b;
   public d.j.a.a_2<? extends T> a;
   public final Object c;

   public c_2(d.j.a.a_2 initializer, Object lock, int mask) {
      d.j.b.d_2.d(initializer, "initializer");
      mask = mask & 2;
      this.a = initializer;
      this.b = d_2.a;
      this.c = this;
   }

   @Override
   public T getValue() {
      Object value = this.b;
      d_2 _v = d_2.a;
      // Fast path: once the marker has been replaced, the value is returned without taking the
      // lock.
      if(value != _v) {
         return (T) value;
      } else {
         Object monitor = this.c;
         // checked again under the lock so the initializer runs only once
         synchronized(monitor) {
            value = this.b;
            if(value == _v) {
               d.j.a.a_2<? extends T> init = this.a;
               d.j.b.d_2.b(init);
               value = init.invoke();
               this.b = value;
               // Drops the initializer after its result is stored, since later calls take the fast
               // path and never need it.
               this.a = null;
            }
         }

         return (T) value;
      }
   }

   @Override
   public String toString() {
      // Checks the marker directly, so printing the object never triggers initialization.
      return this.b != d_2.a ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
   }
}
