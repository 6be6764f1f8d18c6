/*
 * Holds a fixed pair of values of any two types, readable by public field or getter.
 */
package lime.taxi.key.lib.helpers;

 public class Tuple<X, Y> { 
   public final X first; 
   public final Y second; 
   public Tuple(X _first, Y _second) { 
     this.first = _first; 
     this.second = _second; 
   }
   public X getFirst(){
	   return this.first;
   }
   public Y getSecond(){
	   return this.second;
   }
   
   @Override
public String toString() {
		return "Tuple [x=" + first + ", y=" + second + "]";
	}
 }
