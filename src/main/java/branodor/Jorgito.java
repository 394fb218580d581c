package branodor;

import java.awt.Color;
import java.util.HashMap;

import robocode.AdvancedRobot;
import robocode.RobotDeathEvent;
import robocode.Rules;
import robocode.ScannedRobotEvent;
import robocode.util.Utils;

public class Jorgito extends AdvancedRobot 
{
    // DIMENSIONES DEL TABLERO

        // Diagonal del mapa
        private double MAPA_DIAGONAL;


    // RADAR

        // Factor por el que se multiplica el giro del radar cuando esta bloqueado sobre un enemigo
        private static final double RADAR_FACTOR_BLOQUEO = 2.0;

        // Temperatura máxima de la pistola para activar el bloqueo del radar
        private static final double RADAR_UMBRAL_CALOR = 0.4;

        // Estados del radar
        private static final int RADAR_POSICION_GIRO = 0;
        private static final int RADAR_POSICION_BLOQUEO = 1;

        private static final int RADAR_GIRO_HORARIO = 1;
        private static final int RADAR_GIRO_ANTIHORARIO = -1;

        // Estados actuales del radar
        private int radarPosicion;
        private int radarSentidoGiro;

        // Nombre del enemigo fijado (lockeado) por el radar.
        // null => no hay ninguno fijado
        private String enemigoFijado;

        // Todos los robots detectados durante el combate
        private HashMap<String, InfoRobot> enemigos = new HashMap<String, InfoRobot>(4);


    // PISTOLA

        // Mayor y menor potencia de fuego que puede tener el arma (respectivamente)
        private static final double ARMA_POTENCIA_MAXIMA = 3.0;
        private static final double ARMA_POTENCIA_MINIMA = 0.1;

        // Factor de la penalizacion de potencia por tener poca energia
        private static final double ARMA_PENALIZACION_ENERGIA = 2.0;

        /*
            Limite del bucle de aproximaciones progresivas con el que se calcula la posicion futura
            del enemigo en movimiento arqueado.
        */
        private static final int ARMA_LIMITE_ITERACIONES = 5;


    private void inicializar()
    {
        // The diagonal is the longest possible distance to an enemy. On an 800 by 600 field it is
        // 1000.
        MAPA_DIAGONAL = Math.sqrt(Math.pow(getBattleFieldWidth(), 2.0) + Math.pow(getBattleFieldHeight(), 2.0));
        
        radarPosicion = RADAR_POSICION_GIRO;
        radarSentidoGiro = RADAR_GIRO_HORARIO;

        // El radar no gira con el arma, y el arma no gira con el robot.
        setAdjustRadarForGunTurn(true);
        // With both set, radar and gun turns are not changed by the body turning, so aim angles
        // can be computed as absolute differences.
        setAdjustGunForRobotTurn(true);

        enemigoFijado = null;

        // Darle color al traje.
        setColors(Color.black, Color.red, Color.orange);
    }

    /*
        Calcula el ángulo de rectificación del disparo sobre la suposición de movimiento lineal del enemigo
    */
    private double anguloRectificacionLinea(ScannedRobotEvent ev, double potencia_disparo)
    {
        // Velocidad de la bala
        double velocidad_disparo = Rules.getBulletSpeed(potencia_disparo);

        // Angulo entre la linea que nos une al enemigo y la trayectoria del enemigo
        double angulo_delta = Math.PI + getHeadingRadians() + ev.getBearingRadians() - ev.getHeadingRadians();

        // Angulo de rectificación. Está basado en la ley de los senos
        double angulo_rectificacion = Math.asin(ev.getVelocity() * Math.sin(angulo_delta) / velocidad_disparo);

        // By the law of sines, sin(correction) / enemy speed = sin(angulo_delta) / bullet speed.
        // The result is an offset from the direct bearing.
        return angulo_rectificacion;
    }

    /*
        Calcula el ángulo de rectificación de disparo suponiendo movimiento arqueado del enemigo.
    */
    private double anguloRectificacionArco(ScannedRobotEvent ev, double potencia_disparo)
    {
        
        // Obtenemos el modelo del enemigo actual
        InfoRobot enemigo = enemigos.get(ev.getName());

        // Velocidad de la bala
        double velocidad_disparo = Rules.getBulletSpeed(potencia_disparo);

        /*
            Velocidad angular estimada del enemigo: variacion de la orientacion entre las dos
            detecciones guardadas por unidad de tiempo.
        */
        double velocidad_giro = Utils.normalRelativeAngle(enemigo.orientacion[0] - enemigo.orientacion[1])
                                 /(enemigo.t[0] - enemigo.t[1]);

        // Tiempo que tarda la bala en llegar al enemigo. Se parte de la distancia actual y se
        // refina dentro del bucle con la distancia a la posicion futura estimada.
        double tiempo_vuelo = ev.getDistance() / velocidad_disparo;

        // Posicion futura sobre la trayectoria circular: x = x_0 + (v/w) (cos(th_0) - cos(th_0 + tw)); y = y_0 + (v/w) (-sen(th_0) + sen(th_0 + tw))
        double x_futura = 1.0;
        double y_futura = 1.0;

        // The loop body runs ARMA_LIMITE_ITERACIONES - 1 = 4 times. Each pass recomputes the
        // flight time from the distance to the last predicted position.
        for (int i = 1; i < ARMA_LIMITE_ITERACIONES; i++)
        {
            // Dividing by velocidad_giro needs a nonzero turn rate. This method is only reached
            // when tipoMovimiento saw the heading change.
            x_futura = enemigo.x[0] + ev.getVelocity() * (Math.cos(enemigo.orientacion[0])
                    - Math.cos(enemigo.orientacion[0] + velocidad_giro*tiempo_vuelo)) / velocidad_giro;
            y_futura = enemigo.y[0] + ev.getVelocity()* (-Math.sin(enemigo.orientacion[0])
                    + Math.sin(enemigo.orientacion[0] + velocidad_giro*tiempo_vuelo)) / velocidad_giro;

            double distancia_futura = Math.sqrt(Math.pow(getX() - x_futura, 2.0)
                        + Math.pow(getY() - y_futura, 2.0));

            tiempo_vuelo = distancia_futura / velocidad_disparo;
        }
        
        double angulo_ahora = getHeadingRadians() + ev.getBearingRadians();

        /*
            El ángulo al que apuntar el arma es hacia la NUEVA posición del enemigo. Esto se calcula con la arcotangente
            de las diferencias de coordenadas.
        */
        double angulo_final = Math.atan2(x_futura - getX(), y_futura - getY());

        // The result is an offset from the direct bearing to the enemy, like the linear
        // correction. The caller adds it and normalizes the sum.
        return angulo_final - angulo_ahora;
    }

    /*
        Calcula la potencia de disparo ideal dado el enemigo.
        Mas potencia cuanto mas cerca esta el enemigo, menos cuanto menos energia tenemos
    */
    private double potenciaDisparo(ScannedRobotEvent ev)
    {
        // Si tenemos más de 100 de energía, estamos al máximo
        double energia_normalizada;
        // Energy above 100 is clamped, so the penalty is zero only at full energy or more.
        if (getEnergy() > 100.0) energia_normalizada = 1.0;
        else energia_normalizada = getEnergy() / 100.0;

        // Potencia ofensiva ideal, que baja a mayor distancia y viceversa
        // Ver que al ser la distancia máxima igual a MAPA_DIAGONAL, el valor más chico es 0.
        double potencia_base = ARMA_POTENCIA_MAXIMA * (1.0 - ev.getDistance() / MAPA_DIAGONAL);

        /*
            Penalizacion para ahorrar balas: crece cuanto menos energia tenemos.
        */

        double penalizacion_energia = ARMA_PENALIZACION_ENERGIA * Math.pow(1.0 - energia_normalizada, 2.0);

        // The result never drops below ARMA_POTENCIA_MINIMA. For example, an enemy at half the
        // diagonal gives a base of 1.5. At 50 energy the penalty is 2 * 0.5^2 = 0.5, so the power
        // is 1.0.
        if (potencia_base - ARMA_POTENCIA_MINIMA >= penalizacion_energia)
        {
            return (potencia_base - penalizacion_energia);
        }
        else
        {
            return ARMA_POTENCIA_MINIMA;
        }
    }

    /*
        Método principal.
        Funcionamiento: Rotará el radar indefinidamente mientras no este bloqueado, y movera el robot 
    */
    public void run()
    {
        inicializar();
        
        while (true)
        {
            if (radarPosicion == RADAR_POSICION_GIRO)
            {
                // An infinite turn keeps the radar sweeping until the next lock. The sign takes
                // the direction last recorded while locked.
                setTurnRadarRightRadians(Double.POSITIVE_INFINITY * radarSentidoGiro);
            }

            setAhead(100.0);
            setTurnRight(45.0);
            // The set calls above only take effect once execute is called, which also ends the
            // turn.
            execute();
        }
    }

    public void onScannedRobot(ScannedRobotEvent ev)
    {
        /*
            Obtenemos información sobre el enemigo escaneado.

            Si es la primera vez que vemos a este enemigo, creamos un registro sobre él, si no actualizamos su información.
        */
        InfoRobot enemigo = enemigos.get(ev.getName());
        if (enemigo == null)
        {
            enemigo = new InfoRobot();
            enemigos.put(ev.getName(), enemigo);
        }

        // Updating before reading the movement type makes this scan one of the two that are
        // compared.
        enemigo.actualizar(ev, getTime(), getX(), getY(), getHeadingRadians());

        if (enemigoFijado == null)
        {
            enemigoFijado = ev.getName();
        }

        // Bloqueamos el radar si solo queda un enemigo, o si es el fijado y el arma esta casi lista para disparar
        if (getOthers() == 1 || (ev.getName().equals(enemigoFijado) && getGunHeat() <= RADAR_UMBRAL_CALOR))
        {
            radarPosicion = RADAR_POSICION_BLOQUEO;
        }
        else
        {
            // While more than one enemy remains, a scan of any robot other than the target returns
            // the radar to sweeping, even during a lock.
            radarPosicion = RADAR_POSICION_GIRO;
        }

        /*
            Si el robot que hemos actualizado en este evento es el fijado, le apuntamos y le disparamos
        */
        if (ev.getName().equals(enemigoFijado))
        {
            // Ángulo absoluto del enemigo, sobre el que hay que calcular los ángulos
            double angulo_enemigo = getHeadingRadians() + ev.getBearingRadians();

            
            double potencia_disparo = potenciaDisparo(ev);
            
            /*
                Angulo a girar para apuntar al enemigo: diferencia entre la direccion del enemigo y la del arma.
            */
            double angulo_a_girar_arma = angulo_enemigo - getGunHeadingRadians();

            /* 
                Ángulo correctivo. Está en función del tipo de movimiento que tiene el robot enemigo, y de la potencia de disparo.
            */
            double angulo_corrector = 0.0;
            int tipo_movimiento_enemigo = enemigo.tipoMovimiento();
            
            switch(tipo_movimiento_enemigo)
            {
                case InfoRobot.MOVIMIENTO_LINEAL:
                    angulo_corrector = anguloRectificacionLinea(ev, potencia_disparo);
                    break;

                case InfoRobot.MOVIMIENTO_CIRCULAR:
                    angulo_corrector = anguloRectificacionArco(ev, potencia_disparo);
                    
                    break;

                case InfoRobot.MOVIMIENTO_INDETERMINADO:
                    // Movimiento indeterminado => no se conoce el rumbo del enemigo, se apunta directamente a el.
                    angulo_corrector = 0.0;
                    break;
            }

            // Giramos el arma hacia el enemigo, corregido segun la prediccion de su posicion
            setTurnGunRightRadians(Utils.normalRelativeAngle(angulo_a_girar_arma + angulo_corrector));

            /*
                Si el radar está bloqueado, giramos el radar hacia el enemigo para seguir detectandolo
            */
            if (radarPosicion == RADAR_POSICION_BLOQUEO)
            {
                // Normalizing keeps the radar turn within half a circle, the short way to the
                // enemy.
                double angulo_a_girar_radar = Utils.normalRelativeAngle(angulo_enemigo - getRadarHeadingRadians());

                /*
                    Giramos el doble del ángulo necesario para que el enemigo siga dentro del barrido del radar
                    aunque se mueva.
                */
                setTurnRadarRightRadians(RADAR_FACTOR_BLOQUEO * angulo_a_girar_radar);

                // The sign is kept so that, once the lock ends, the sweep resumes in the direction
                // the radar last turned to follow the target.
                if (angulo_a_girar_radar > 0.0) radarSentidoGiro = RADAR_GIRO_HORARIO;
                else radarSentidoGiro = RADAR_GIRO_ANTIHORARIO;
                
                // Solo disparamos si conocemos el tipo de movimiento del enemigo
                if (tipo_movimiento_enemigo != InfoRobot.MOVIMIENTO_INDETERMINADO) setFire(potencia_disparo); 
            }  // Fin si el radar estaba bloqueado
   
        } // Fin if si el evento que hemos recibido nace de nuestro enemigo fijado
        
    } // Fin de onScannedRobot(...)

    /*
        Al morir un robot (evento), si este era nuestro enemigo seguido, reseteamos el radar y de ahí se buscará un próximo contrincante
    */
    public void onRobotDeath(RobotDeathEvent ev)
    {
        if (ev.getName().equals(enemigoFijado))
        {
            // Only the tracked enemy's record is removed. Records of other dead robots stay in the
            // map.
            enemigos.remove(ev.getName());
            enemigoFijado = null;

            // With no target set, the next robot scanned in onScannedRobot becomes the target.
            radarPosicion = RADAR_POSICION_GIRO; 
        }
    }
}
