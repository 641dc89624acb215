/*
 * Sorts a fixed int array into ascending order, then prints each value followed by " ;".
 */
package com.cymedex.achievements;

public class paixu {
    public static void main(String[] args) {
        int[] sources=new int[]{43, 7, 23, 56,1,1,35,3,2,453};
        int temp,i,j,k;
        for (i=0;i<sources.length;i++){
            for (j=0;j<sources.length;j++){
                // Comparing every i with every j and swapping when sources[i] is smaller leaves
                // the array ascending, so the output starts "1 ;1 ;2 ;".
                if (sources[i]<sources[j]){
                    temp=sources[j];
                    sources[j]=sources[i];
                    sources[i]=temp;
                }

            }
        }
        StringBuilder builder = new StringBuilder();
        for (k=0;k<sources.length;k++){
            builder.append(sources[k]+" ;");
        }
        System.out.print(String.format("%s",builder.toString()));
    }
}
